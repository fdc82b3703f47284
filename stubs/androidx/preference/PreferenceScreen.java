// Stand-in for androidx.preference's PreferenceScreen: the root group of a preference file.
package androidx.preference;

public class PreferenceScreen extends PreferenceGroup {
}
