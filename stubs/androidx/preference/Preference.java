// Stand-in for androidx.preference's Preference: a key, a title and a summary.
package androidx.preference;

import d.s.j;

public class Preference {

    public String m;
    public CharSequence title, summary;
    public j manager;

    /**
     * onAttachedToHierarchy.
     */
    public void q(j manager) {
        this.manager = manager;
    }

    /**
     * setSummary.
     */
    public void G(CharSequence summary) {
        this.summary = summary;
    }

    /**
     * setTitle.
     */
    public void H(CharSequence title) {
        this.title = title;
    }
}
