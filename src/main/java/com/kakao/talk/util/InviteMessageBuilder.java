/*
 * Builds a localized sentence announcing who was invited to a chat, choosing word order from the
 * default locale's language on each call. Korean and Japanese assemble the sentence from string
 * resources (format_you, the postposition resources, format_salutation, format_invited). Spanish
 * and every other language use fixed passive phrases whose verb is singular or plural by
 * headcount. Every variant ends with format_punctuation. One method phrases the current user as
 * the inviter; the other uses a named inviter and can include the user among the invitees.
 */
package com.kakao.talk.util;

import android.content.res.Resources;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.orange.chaosland.R;

import java.util.Locale;

public final class InviteMessageBuilder {
    /**
     * Builds the sentence in which the current user invited names. Example in the default branch:
     * names [A, B] gives "A, B have been invited by " + format_you + format_punctuation, and [A]
     * gives "A has been invited by ...". A null array throws at names.length.
     */
    public static String buildSelfInviteMessage(String[] names) {
        int i = 0;
        Resources resources = GlobalApplication.getInstance().getResources();
        StringBuilder stringBuilder = new StringBuilder();
        int length = names.length;
        String language = Locale.getDefault().getLanguage();
        // Language is compared as the lowercase code Locale returns; any language other than ko,
        // ja or es falls to the English branch.
        if ("ko".equals(language)) {
            stringBuilder.append(resources.getString(R.string.format_you));
            stringBuilder.append(resources.getString(R.string.format_subject_postposition));
            stringBuilder.append(" ");
            // Each name gets format_salutation. Names before the last are followed by a comma, and
            // the last by format_object_postposition and a space before format_invited. With an
            // empty array only the subject and format_invited remain.
            while (true) {
                if (i >= length) {
                    break;
                }
                stringBuilder.append(names[i]);
                if (i == length - 1) {
                    stringBuilder.append(resources.getString(R.string.format_salutation));
                    stringBuilder.append(resources.getString(R.string.format_object_postposition));
                    stringBuilder.append(" ");
                } else {
                    stringBuilder.append(resources.getString(R.string.format_salutation));
                    stringBuilder.append(", ");
                }
                i++;
            }
            stringBuilder.append(resources.getString(R.string.format_invited));
        } else if ("ja".equals(language)) {
            stringBuilder.append(resources.getString(R.string.format_you));
            stringBuilder.append(resources.getString(R.string.format_subject_postposition));
            // Japanese joins the same pieces without spaces, putting a comma before every name but
            // the first and a single object postposition after the whole list.
            while (i < length) {
                String name = names[i];
                if (i != 0) {
                    stringBuilder.append(", ");
                }
                stringBuilder.append(name);
                stringBuilder.append(resources.getString(R.string.format_salutation));
                i++;
            }
            stringBuilder.append(resources.getString(R.string.format_object_postposition));
            stringBuilder.append(resources.getString(R.string.format_invited));
        } else if ("es".equals(language)) {
            for (i = 0; i < length; i++) {
                stringBuilder.append(names[i]);
                if (i < length - 1) {
                    stringBuilder.append(", ");
                }
            }
            stringBuilder.append(" ");
            // Plural wording is chosen when more than one name is given; zero or one name uses the
            // singular. With no names the output starts with a space.
            if (length > 1) {
                stringBuilder.append("han sido invitados por");
            } else {
                stringBuilder.append("ha sido invitado por");
            }
            stringBuilder.append(" ");
            stringBuilder.append(resources.getString(R.string.format_you));
        } else {
            // The default branch mirrors Spanish with English literals; these phrases are
            // hardcoded rather than read from resources.
            for (i = 0; i < length; i++) {
                stringBuilder.append(names[i]);
                if (i < length - 1) {
                    stringBuilder.append(", ");
                }
            }
            stringBuilder.append(" ");
            if (length > 1) {
                stringBuilder.append("have been invited by");
            } else {
                stringBuilder.append("has been invited by");
            }
            stringBuilder.append(" ");
            stringBuilder.append(resources.getString(R.string.format_you));
        }
        stringBuilder.append(resources.getString(R.string.format_punctuation));
        return stringBuilder.toString();
    }

    /**
     * Builds the sentence in which inviter invited names, with includesYou adding the current user
     * to the invitees. Example in the default branch: includesYou true and names [A] gives
     * format_you + ", A have been invited by " + inviter + format_punctuation.
     */
    public static String buildInviteMessage(String inviter, String[] names, boolean includesYou) {
        Resources resources = GlobalApplication.getInstance().getResources();
        StringBuilder stringBuilder = new StringBuilder();
        int length = names.length;
        String language = Locale.getDefault().getLanguage();
        int index;
        if ("ko".equals(language)) {
            stringBuilder.append(inviter);
            stringBuilder.append(resources.getString(R.string.format_salutation));
            stringBuilder.append(resources.getString(R.string.format_subject_postposition));
            stringBuilder.append(" ");
            // When other names follow, the user's entry is joined to them with
            // format_and_postposition. When the user is the sole invitee, the entry takes
            // format_object_postposition itself. When includesYou is false, nothing is added.
            if (includesYou && names.length > 0) {
                stringBuilder.append(resources.getString(R.string.format_you));
                stringBuilder.append(resources.getString(R.string.format_and_postposition));
                stringBuilder.append(" ");
            } else if (includesYou && names.length == 0) {
                stringBuilder.append(resources.getString(R.string.format_you));
                stringBuilder.append(resources.getString(R.string.format_object_postposition));
                stringBuilder.append(" ");
            }
            // Same per-name layout as the Korean loop in buildSelfInviteMessage.
            for (index = 0; index < length; index++) {
                stringBuilder.append(names[index]);
                if (index == length - 1) {
                    stringBuilder.append(resources.getString(R.string.format_salutation));
                    stringBuilder.append(resources.getString(R.string.format_object_postposition));
                    stringBuilder.append(" ");
                } else {
                    stringBuilder.append(resources.getString(R.string.format_salutation));
                    stringBuilder.append(", ");
                }
            }
            stringBuilder.append(resources.getString(R.string.format_invited));
        } else if ("ja".equals(language)) {
            stringBuilder.append(inviter);
            stringBuilder.append(resources.getString(R.string.format_salutation));
            stringBuilder.append(resources.getString(R.string.format_subject_postposition));
            // Japanese repeats the Korean logic with no separating spaces.
            if (includesYou && names.length > 0) {
                stringBuilder.append(resources.getString(R.string.format_you));
                stringBuilder.append(resources.getString(R.string.format_and_postposition));
            } else if (includesYou && names.length == 0) {
                stringBuilder.append(resources.getString(R.string.format_you));
                stringBuilder.append(resources.getString(R.string.format_object_postposition));
            }
            for (index = 0; index < length; index++) {
                stringBuilder.append(names[index]);
                if (index == length - 1) {
                    stringBuilder.append(resources.getString(R.string.format_salutation));
                    stringBuilder.append(resources.getString(R.string.format_object_postposition));
                } else {
                    stringBuilder.append(resources.getString(R.string.format_salutation));
                    stringBuilder.append(", ");
                }
            }
            stringBuilder.append(resources.getString(R.string.format_invited));
        } else if ("es".equals(language)) {
            // youCount turns includesYou into 0 or 1 so the user counts toward the plural check
            // below.
            int youCount = includesYou ? 1 : 0;
            if (youCount != 0) {
                stringBuilder.append(resources.getString(R.string.format_you));
                if (length > 0) {
                    stringBuilder.append(", ");
                }
            }
            for (index = 0; index < length; index++) {
                stringBuilder.append(names[index]);
                if (index < length - 1) {
                    stringBuilder.append(", ");
                }
            }
            stringBuilder.append(" ");
            // The headcount includes the user: includesYou with no names gives 1 and the singular,
            // while includesYou with one name gives 2 and the plural.
            if (youCount + length > 1) {
                stringBuilder.append("han sido invitados por");
            } else {
                stringBuilder.append("ha sido invitado por");
            }
            stringBuilder.append(" ");
            stringBuilder.append(inviter);
        } else {
            // The English branch mirrors Spanish exactly; only the phrases differ.
            int youCount = includesYou ? 1 : 0;
            if (youCount != 0) {
                stringBuilder.append(resources.getString(R.string.format_you));
                if (length > 0) {
                    stringBuilder.append(", ");
                }
            }
            for (index = 0; index < length; index++) {
                stringBuilder.append(names[index]);
                if (index < length - 1) {
                    stringBuilder.append(", ");
                }
            }
            stringBuilder.append(" ");
            if (youCount + length > 1) {
                stringBuilder.append("have been invited by");
            } else {
                stringBuilder.append("has been invited by");
            }
            stringBuilder.append(" ");
            stringBuilder.append(inviter);
        }
        stringBuilder.append(resources.getString(R.string.format_punctuation));
        return stringBuilder.toString();
    }
}
