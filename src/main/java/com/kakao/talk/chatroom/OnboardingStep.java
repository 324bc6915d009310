/*
 * Onboarding stages in declared order, from NothingDone to AllDone.
 */
package com.kakao.talk.chatroom;

public enum OnboardingStep {
    NothingDone,
    TermsDone,
    PhoneNumberDone,
    PassCodeDone,
    AllDone;

    private OnboardingStep() {
    }

    /**
     * Matches exact, case-sensitive constant names; null or any unknown text, such as "termsdone",
     * gives NothingDone rather than the exception Enum.valueOf would throw.
     */
    public static OnboardingStep fromName(String name) {
        if(name != null) {
            OnboardingStep[] steps = OnboardingStep.values();
            int length = steps.length;
            int i;
            for(i = 0; i < length; ++i) {
                OnboardingStep step = steps[i];
                if(name.equals(step.toString())) {
                    return step;
                }
            }

            return OnboardingStep.NothingDone;
        }

        return OnboardingStep.NothingDone;
    }
}
