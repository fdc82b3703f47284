// Stand-in for androidx.preference's PreferenceInflater (shrunk name d.s.i): builds preferences
// from an XML file of <PreferenceScreen> and <Preference> tags with android:key, android:title and
// android:summary.
package d.s;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Xml;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayDeque;

public class i {

    public static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public final Context context;
    public final j manager;

    public i(Context context, j manager) {
        this.context = context;
        this.manager = manager;
    }

    /**
     * Inflates the parser's preferences into root, or returns the file's root when root is null.
     */
    public Preference c(XmlPullParser parser, PreferenceGroup root) {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        ArrayDeque<PreferenceGroup> groups = new ArrayDeque<>();
        Preference first = root;
        PreferenceGroup group = root;
        try {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    // Any tag other than PreferenceScreen becomes a plain Preference, and only
                    // PreferenceScreen opens a group; androidx instead creates the class that the
                    // tag names, such as a category or a switch, with its own children.
                    Preference preference = parser.getName().equals("PreferenceScreen") ? new PreferenceScreen() : new Preference();
                    preference.m = attrs.getAttributeValue(ANDROID_NS, "key");
                    preference.title = text(attrs, "title");
                    preference.summary = text(attrs, "summary");
                    if (first == null)
                        first = preference;
                    if (group != null)
                        group.children.add(preference);
                    if (preference instanceof PreferenceGroup) {
                        if (group != null)
                            groups.push(group);
                        group = (PreferenceGroup) preference;
                    }
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals("PreferenceScreen")) {
                    group = groups.poll();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Cannot inflate preferences", e);
        }
        return first;
    }

    public CharSequence text(AttributeSet attrs, String name) {
        int resId = attrs.getAttributeResourceValue(ANDROID_NS, name, 0);
        return resId != 0 ? context.getText(resId) : attrs.getAttributeValue(ANDROID_NS, name);
    }
}
