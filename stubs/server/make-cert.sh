#!/bin/sh
# Makes the TLS certificate of the stand-in servers (messaging carriage side, push broker) during
# the build. Writes into target/ (or the directory given as $1):
#   standin-keystore.p12    key and certificate the stand-ins serve (PKCS12, password "standin")
#   standin-truststore.p12  the certificate alone, as the JVM's trust store (PKCS12, "standin")
# The JVM that runs the app is pointed at the trust store with
#   -Djavax.net.ssl.trustStore=target/standin-truststore.p12 -Djavax.net.ssl.trustStorePassword=standin
#   -Djavax.net.ssl.trustStoreType=PKCS12
# and the stand-ins find the key store through -Dstandin.keyStore / -Dstandin.keyStorePassword
# (defaults: target/standin-keystore.p12, standin).
set -e
OUT="${1:-target}"
# the certificate names localhost and every host name of stubs/server/hosts
SAN="dns:localhost,ip:127.0.0.1,ip:127.0.0.2$(awk '!/^#/ && $2 != "localhost" {printf ",dns:%s", $2}' "$(dirname "$0")/hosts")"
mkdir -p "$OUT"
rm -f "$OUT/standin-keystore.p12" "$OUT/standin-truststore.p12" "$OUT/standin.cer"
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=localhost" -ext "SAN=$SAN" \
    -keystore "$OUT/standin-keystore.p12" -storetype PKCS12 -storepass standin -keypass standin
keytool -exportcert -alias standin -keystore "$OUT/standin-keystore.p12" -storetype PKCS12 \
    -storepass standin -file "$OUT/standin.cer"
keytool -importcert -noprompt -alias standin -file "$OUT/standin.cer" \
    -keystore "$OUT/standin-truststore.p12" -storetype PKCS12 -storepass standin
