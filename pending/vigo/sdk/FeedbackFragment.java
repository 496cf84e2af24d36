/*
 * Base class for feedback pages; each subclass must supply a non-null Response for its answer.
 */
package vigo.sdk;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public abstract class FeedbackFragment extends Fragment {

    @NonNull
    abstract Response getResponse();

}
