/*
 * Adds a JSON object, jsv, stored encrypted in the sv blob column beside BaseEntity's plain v
 * column. Both encryption and decryption use the app's recorded first-run time, turned into a
 * string, as the key. Writes and reads must see the same first-run time for the round trip to
 * match.
 */
package com.kakao.talk.db;

import android.database.Cursor;

import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.util.SimpleEncryption;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 암호화해서 저장하는 secure-value(sv) 컬럼을 가지는 entity
 */
public abstract class EncryptedEntity extends BaseEntity {
	public static final String COL_SV = "sv";

	protected JSONObject jsv;

	public EncryptedEntity(String tableName) {
		super(tableName);

		jsv = new JSONObject();
	}

	public byte[] getEncryptedSVValue() {
		return SimpleEncryption.encrypt(jsv.toString(), String.valueOf(AppPreferences.getInstance().getFirstRunTime()));
	}

	public static JSONObject getDecryptedSVValue(Cursor cursor) throws JSONException {
		final byte[] secureValue = cursor.getBlob(cursor.getColumnIndex(COL_SV));
		String decryptedSecureValueJsonString;

		synchronized (secureValue) {
			decryptedSecureValueJsonString = SimpleEncryption.decrypt(secureValue,
					String.valueOf(AppPreferences.getInstance().getFirstRunTime()));
		}

		return new JSONObject(decryptedSecureValueJsonString);
	}
	
}
