package com.kakao.talk.loco;

import org.bson.BSONObject;
import org.bson.BasicBSONDecoder;
import org.bson.BasicBSONEncoder;
import org.bson.BasicBSONObject;

import java.util.Map;

/**
 * LOCO 패킷 바디: BSON으로 인코딩되는 순서 있는 문서이다. 받은 바이트는 처음 읽을 때 디코딩한다.
 */
public final class BsonPacket implements Stash {
    /**
     * One of document and bytes is always set; the other is built lazily from it.
     */
    private BSONObject document;
    private byte[] bytes;

    public BsonPacket() {
        this.document = new BasicBSONObject();
    }

    public BsonPacket(byte[] body) {
        this.bytes = body;
    }

    private synchronized BSONObject document() {
        if (this.document == null) {
            // An empty body gives an empty document instead of going through the decoder.
            this.document = this.bytes.length == 0 ? new BasicBSONObject() : new BasicBSONDecoder().readObject(this.bytes);
        }
        return this.document;
    }

    @Override
    public synchronized byte[] toBytes() {
        if (this.bytes == null) {
            // The encoding is cached and reused until the next put.
            this.bytes = new BasicBSONEncoder().encode(this.document);
        }
        return this.bytes;
    }

    @Override
    public Map toMap() {
        return document().toMap();
    }

    @Override
    public synchronized void put(String k, Object v) {
        document().put(k, v);
        // Dropping the cached bytes makes the next toBytes encode again, so the put is included.
        this.bytes = null;
    }

    @Override
    public String toString() {
        return String.valueOf(document());
    }
}
