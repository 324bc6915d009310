/*
 * Mutable port with its failure count. toString prints them as [port:count], for example [443:2].
 */
package com.kakao.talk.loco;

final class PortStat {
    int failCount = 0;
    int port;

    public PortStat(int port) {
        this.port = port;
    }

    @Override
    public String toString() {
        return String.format("[%d:%d]", Integer.valueOf(this.port), Integer.valueOf(this.failCount));
    }
}
