package com.kakao.talk.db.model.chatroom;

/**
 * MergeRule과 ValueRule의 속성은 자신이 다루는 field가 동일하다.
 */
final class MergeRulePair {
    /**
     * Both rules must cover the same field.
     */
    MergeRule mergeRule;
    ValueRule valueRule;

    MergeRulePair(MergeRule mergeRule, ValueRule valueRule) {
        this.mergeRule = mergeRule;
        this.valueRule = valueRule;
    }
}
