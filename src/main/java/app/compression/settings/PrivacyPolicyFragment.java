/*
 * Shows the privacy policy string resource, parsed as HTML, in a TextView under a toolbar. The
 * toolbar's back icon forwards to the hosting activity's onBackPressed instead of finishing it,
 * which leaves the activity's own back handling in charge. V stores the context that the back
 * listener later casts to Activity, so V has to run before the icon is tapped.
 */
package app.compression.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorleto.compressify.R;

import d.m.b.m;

public class PrivacyPolicyFragment extends m {

    public Context context;
    public TextView textView;

    @Override
    public void V(Context context) {
        super.V(context);
        this.context = context;
    }

    @Override
    public void Y(Bundle savedInstanceState) {
        super.Y(savedInstanceState);
    }

    @Override
    public View b0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_privacy_policy, container, false);

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        textView = root.findViewById(R.id.textView);

        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).onBackPressed();
            }
        });

        // The string resource holds HTML markup; fromHtml turns its tags into styled spans, so
        // they are not shown as raw text.
        textView.setText(Html.fromHtml(M(R.string.privacy_policy_text)));

        return root;
    }
}
