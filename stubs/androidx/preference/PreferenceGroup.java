// Stand-in for androidx.preference's PreferenceGroup: preferences that hold others.
package androidx.preference;

import d.s.j;

import java.util.ArrayList;
import java.util.List;

public class PreferenceGroup extends Preference {

    public final List<Preference> children = new ArrayList<>();

    @Override
    public void q(j manager) {
        super.q(manager);
        for (Preference child : children)
            child.q(manager);
    }

    /**
     * onDetached: the group and its children leave their manager.
     */
    public void u() {
        q(null);
    }

    /**
     * findPreference: this group's or a nested group's preference with the key.
     */
    public Preference K(CharSequence key) {
        for (Preference child : children) {
            if (key.toString().equals(child.m))
                return child;
            if (child instanceof PreferenceGroup) {
                Preference found = ((PreferenceGroup) child).K(key);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
