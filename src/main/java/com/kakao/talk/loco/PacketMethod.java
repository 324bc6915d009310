/*
 * Lists every LOCO command together with its ASCII wire name, which travels in the header's
 * 11-byte method field. getNameBytes supplies the name for an outgoing header. fromBytes maps a
 * received field back to a constant: it switches on the first byte of the trimmed name, then
 * compares whole arrays within that letter's group. A name that matches no constant, or whose
 * first letter has no case, comes back as NONE. A new constant therefore needs its own comparison
 * in fromBytes as well as its entry here.
 */
package com.kakao.talk.loco;

import com.kakao.talk.util.StringUtils;

import java.util.Arrays;

public enum PacketMethod {
    /**
     * An empty wire name, so an outgoing NONE header carries eleven zero bytes; fromBytes also
     * returns NONE when nothing matches.
     */
    NONE(""),
    ADD_MEMBER("ADDMEM"),
    BLOCK("BLOCK"),
    BUY("BUY"),
    CHANGE_SVR("CHANGESVR"),
    CHAT_LIST("CHATLIST"),
    CHAT_ON("CHATON"),
    CHAT_OFF("CHATOFF"),
    CHANGE_META("CHGMETA"),
    CREATE("CREATE"),
    CREATE_AND_WRITE("CWRITE"),
    DECREASE_UNREAD("DECUNREAD"),
    DELETE_MEMBER("DELMEM"),
    GET_META("GETMETA"),
    HINT("HINT"),
    LEAVE_CHAT("LEAVE"),
    LOGIN("LOGIN"),
    MESSAGE("MSG"),
    NET_TEST("NETTEST"),
    NEW_CHAT_LIST("NCHATLIST"),
    NEW_MEMBER("NEWMEM"),
    NOTI_READ("NOTIREAD"),
    PING("PING"),
    PING_INTERVAL("PINGITV"),
    READ("READ"),
    READ_COUNT("READCNT"),
    SET_META("SETMETA"),
    SET_CHAT_NAME("SETCNAME"),
    UNBLOCK("UNBLOCK"),
    UPDATE_CHAT("UPDATECHAT"),
    UPDATE_SEEN("UPSEEN"),
    WRITE("WRITE"),
    WELCOME("WELCOME");

    /**
     * Every name here fits the 11-byte header field; the longest, UPDATECHAT, is 10 bytes.
     */
    private String wireName;

    private PacketMethod(String wireName) {
        this.wireName = wireName;
    }

    public final byte[] getNameBytes() {
        // Encodes with the platform default charset and allocates a new array on each call.
        return wireName.getBytes();
    }

    public static PacketMethod fromBytes(byte[] bytes) {
        // An empty array returns NONE before any trimming; a non-empty field goes on to be
        // matched.
        if (bytes.length <= 0) {
            return NONE;
        }
        // All comparisons below use this trimmed copy, never the raw 11-byte field.
        final byte[] trimmed = StringUtils.trimBytes(bytes);
        // The first byte only narrows the candidates. Every branch still needs an exact
        // whole-array match, so a partial name such as "PIN" falls through to NONE.
        switch (trimmed[0]) {
            case 'A': {
                if (Arrays.equals(trimmed, PacketMethod.ADD_MEMBER.wireName.getBytes())) {
                    return PacketMethod.ADD_MEMBER;
                }
                break;
            }
            case 'B': {
                if (Arrays.equals(trimmed, PacketMethod.BUY.wireName.getBytes())) {
                    return PacketMethod.BUY;
                }
                if (Arrays.equals(trimmed, PacketMethod.BLOCK.wireName.getBytes())) {
                    return PacketMethod.BLOCK;
                }
                break;
            }
            // Seven commands start with C, so a C name can take up to seven comparisons, each
            // building the candidate's bytes again.
            case 'C': {
                if (Arrays.equals(trimmed, PacketMethod.CHAT_ON.wireName.getBytes())) {
                    return PacketMethod.CHAT_ON;
                }
                if (Arrays.equals(trimmed, PacketMethod.CHAT_OFF.wireName.getBytes())) {
                    return PacketMethod.CHAT_OFF;
                }
                if (Arrays.equals(trimmed, PacketMethod.CREATE_AND_WRITE.wireName.getBytes())) {
                    return PacketMethod.CREATE_AND_WRITE;
                }
                if (Arrays.equals(trimmed, PacketMethod.CHANGE_META.wireName.getBytes())) {
                    return PacketMethod.CHANGE_META;
                }
                if (Arrays.equals(trimmed, PacketMethod.CREATE.wireName.getBytes())) {
                    return PacketMethod.CREATE;
                }
                if (Arrays.equals(trimmed, PacketMethod.CHANGE_SVR.wireName.getBytes())) {
                    return PacketMethod.CHANGE_SVR;
                }
                if (Arrays.equals(trimmed, PacketMethod.CHAT_LIST.wireName.getBytes())) {
                    return PacketMethod.CHAT_LIST;
                }
                break;
            }
            case 'D': {
                if (Arrays.equals(trimmed, PacketMethod.DECREASE_UNREAD.wireName.getBytes())) {
                    return PacketMethod.DECREASE_UNREAD;
                }
                if (Arrays.equals(trimmed, PacketMethod.DELETE_MEMBER.wireName.getBytes())) {
                    return PacketMethod.DELETE_MEMBER;
                }
                break;
            }
            case 'G': {
                if (Arrays.equals(trimmed, PacketMethod.GET_META.wireName.getBytes())) {
                    return PacketMethod.GET_META;
                }
                break;
            }
            case 'H': {
                if (Arrays.equals(trimmed, PacketMethod.HINT.wireName.getBytes())) {
                    return PacketMethod.HINT;
                }
                break;
            }
            case 'L': {
                if (Arrays.equals(trimmed, PacketMethod.LOGIN.wireName.getBytes())) {
                    return PacketMethod.LOGIN;
                }
                if (Arrays.equals(trimmed, PacketMethod.LEAVE_CHAT.wireName.getBytes())) {
                    return PacketMethod.LEAVE_CHAT;
                }
                break;
            }
            case 'M': {
                if (Arrays.equals(trimmed, PacketMethod.MESSAGE.wireName.getBytes())) {
                    return PacketMethod.MESSAGE;
                }
                break;
            }
            case 'N': {
                // Four N commands share this branch; they differ in length or letters, so their
                // order does not change which one matches.
                if (Arrays.equals(trimmed, PacketMethod.NEW_CHAT_LIST.wireName.getBytes())) {
                    return PacketMethod.NEW_CHAT_LIST;
                }
                if (Arrays.equals(trimmed, PacketMethod.NEW_MEMBER.wireName.getBytes())) {
                    return PacketMethod.NEW_MEMBER;
                }
                if (Arrays.equals(trimmed, PacketMethod.NOTI_READ.wireName.getBytes())) {
                    return PacketMethod.NOTI_READ;
                }
                if (Arrays.equals(trimmed, PacketMethod.NET_TEST.wireName.getBytes())) {
                    return PacketMethod.NET_TEST;
                }
                break;
            }
            case 'P': {
                if (Arrays.equals(trimmed, PacketMethod.PING.wireName.getBytes())) {
                    return PacketMethod.PING;
                }
                // Arrays.equals checks length first, so "PINGITV" fails the 4-byte "PING" test
                // above and matches here.
                if (Arrays.equals(trimmed, PacketMethod.PING_INTERVAL.wireName.getBytes())) {
                    return PacketMethod.PING_INTERVAL;
                }
                break;
            }
            case 'R': {
                if (Arrays.equals(trimmed, PacketMethod.READ.wireName.getBytes())) {
                    return PacketMethod.READ;
                }
                if (Arrays.equals(trimmed, PacketMethod.READ_COUNT.wireName.getBytes())) {
                    return PacketMethod.READ_COUNT;
                }
                break;
            }
            case 'S': {
                if (Arrays.equals(trimmed, PacketMethod.SET_CHAT_NAME.wireName.getBytes())) {
                    return PacketMethod.SET_CHAT_NAME;
                }
                if (Arrays.equals(trimmed, PacketMethod.SET_META.wireName.getBytes())) {
                    return PacketMethod.SET_META;
                }
                break;
            }
            case 'U': {
                // "UPDATECHAT" fails UPSEEN (6 bytes) and UNBLOCK (7 bytes) on length alone, then
                // matches UPDATE_CHAT.
                if (Arrays.equals(trimmed, PacketMethod.UPDATE_SEEN.wireName.getBytes())) {
                    return PacketMethod.UPDATE_SEEN;
                }
                if (Arrays.equals(trimmed, PacketMethod.UNBLOCK.wireName.getBytes())) {
                    return PacketMethod.UNBLOCK;
                }
                if (Arrays.equals(trimmed, PacketMethod.UPDATE_CHAT.wireName.getBytes())) {
                    return PacketMethod.UPDATE_CHAT;
                }
                break;
            }
            case 'W': {
                if (Arrays.equals(trimmed, PacketMethod.WRITE.wireName.getBytes())) {
                    return PacketMethod.WRITE;
                }
                if (Arrays.equals(trimmed, PacketMethod.WELCOME.wireName.getBytes())) {
                    return PacketMethod.WELCOME;
                }
                break;
            }
        }
        // Reached by an unknown name and by any first letter without a case, such as 'E'.
        return PacketMethod.NONE;
    }

}
