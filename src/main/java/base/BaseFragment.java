package base;

import android.support.v4.app.Fragment;

/**
 * Base of the list fragments shown in the screens' content_frame.
 */
public class BaseFragment extends Fragment {
}
