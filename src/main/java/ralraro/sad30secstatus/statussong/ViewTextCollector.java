/*
 * Gathers lowercase strings that describe a view: its class name, tag, content description and
 * resource entry name. It also gathers the short texts of the view's siblings and their
 * descendants. Helper methods test these strings for substring or regex matches.
 */
package ralraro.sad30secstatus.statussong;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class ViewTextCollector {

    static List<String> collectSiblingTexts(View clickedView) {
        List<String> siblingTexts = new ArrayList<>();
        // A view without a parent ViewGroup has no siblings, so an empty list comes back.
        ViewGroup parent = ViewUtils.getParentViewGroup(clickedView);
        if (parent == null) return siblingTexts;

        for (View sibling : ViewUtils.getChildViews(parent)) {
            if (clickedView == sibling) continue;
            siblingTexts.addAll(collectTextContent(sibling));
        }
        return siblingTexts;
    }

    static List<String> collectViewKeywords(View clickedView) {
        List<String> keywords = new ArrayList<>();
        keywords.add(ViewUtils.getClassName(clickedView));

        Object tag = clickedView.getTag();
        if (tag != null) keywords.add(tag.toString());

        CharSequence desc = clickedView.getContentDescription();
        if (desc != null) keywords.add(desc.toString());

        try {
            if (clickedView.getId() != View.NO_ID) {
                // Resource names have the form package:type/entry, and only the entry part after
                // the slash is kept. A missing resource is silently skipped.
                String[] parts = clickedView.getResources()
                        .getResourceName(clickedView.getId())
                        .split("/");
                if (parts.length == 2) keywords.add(parts[1]);
            }
        } catch (Resources.NotFoundException ignored) {}

        List<String> filtered = new ArrayList<>();
        for (String k : keywords) {
            // Empty strings and strings longer than 100 characters are dropped; the rest are
            // lowercased so that matching ignores case.
            if (!k.isEmpty() && k.length() <= 100) {
                filtered.add(k.toLowerCase());
            }
        }
        return filtered;
    }

    static List<String> collectTextContent(View root) {
        List<String> texts = new ArrayList<>();
        // EditText extends TextView, so it must be checked first; editable text is never
        // collected.
        if (root instanceof EditText) return texts;

        if (root instanceof TextView) {
            String t = ((TextView) root).getText().toString();
            // The limit here is under 100 characters, one stricter than the keyword limit of 100
            // or fewer.
            if (!t.isEmpty() && t.length() < 100) texts.add(t.toLowerCase());
        } else {
            for (View child : ViewUtils.getChildViews(root)) {
                texts.addAll(collectTextContent(child));
            }
        }
        return texts;
    }

    static boolean containsAnyKeyword(String base, List<String> keywords) {
        for (String k : keywords) {
            // This is a plain, case-sensitive substring test, so both sides should already be
            // lowercase. An empty keyword list yields false.
            if (base.contains(k)) return true;
        }
        return false;
    }

    static boolean anyMatches(List<String> texts, List<String> keywords) {
        for (String t : texts) {
            if (containsAnyKeyword(t, keywords)) return true;
        }
        return false;
    }

    static boolean matchesPattern(String text, String regex) {
        // String.matches requires the whole text to match the regex, not just part of it.
        return text.matches(regex);
    }
}
