/*
 * Shows the intro screen as a fragment by inflating intro_fragment without attaching it to the
 * container, since the fragment framework adds the returned view itself.
 */
package ftc.com.findtaxisystem.autoconfig.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ftc.com.findtaxisystem.R;

public class IntroFragment extends Fragment {


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.intro_fragment, container, false);
    }
}
