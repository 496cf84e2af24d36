/*
 * Hosts the genre browser in one frame. A GenreGridFragment fills frameLayout_1, and picking a
 * genre swaps in a TracksFragment pushed on the back stack under "genre", so going back returns to
 * the grid. tracksFragment holds the genre list last opened and is what getHostFragment and the
 * visibility forwarding act on; it is cleared whenever the view is rebuilt.
 */
package com.app.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.R;
import com.app.adapters.genre.GenreAdapter;
import com.app.ui.activity.MainActivity;

public class GenreContainerFragment extends VisibilityAwareFragment {

    TracksFragment tracksFragment;
    GenreGridFragment gridFragment;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.genre_frame_layout, container, false);
        //fragment will be retained
        gridFragment = new GenreGridFragment();
        // The listener is set before the grid has a view. GenreGridFragment keeps it and hands it
        // to its adapter once that adapter is created.
        gridFragment.setSelectionListener(new GenreAdapter.GenreSelectionListener() {
            @Override
            public void onGenreSelected(String genreId, String genreName) {
                openGenre(genreId, genreName);
            }
        });
        // Uses the activity's manager, not a child one, so each new view replaces frameLayout_1
        // with a fresh grid, closing any open genre first. commitAllowingStateLoss lets the
        // change be lost if state was already saved.
        getActivity().getSupportFragmentManager()
                .popBackStack("genre", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Cleared after popping so getHostFragment and setUserVisibleHint stop targeting the genre
        // list that was just removed.
        tracksFragment = null;
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.frameLayout_1, gridFragment)
                .commitAllowingStateLoss();


        return root;
    }

    private void openGenre(String  genreId,String genreName) {
        // Each pick builds a new TracksFragment set to the "genre" content type and already
        // showing progress before it is attached. Its back-stack name matches the one popped in
        // onCreateView.
        tracksFragment = new TracksFragment();
        tracksFragment.setContentType("genre");
        tracksFragment.showProgress();
        tracksFragment.setGenre(genreId, genreName);

        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.frameLayout_1, tracksFragment)
                .addToBackStack("genre")
                .commitAllowingStateLoss();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, a genre list that is showing is told it became visible; otherwise a
        // null click listener is handed to MainActivity.
        if (isVisibleToUser) {

            if (tracksFragment != null && tracksFragment.isUserVisible()) {
                tracksFragment.onBecomeVisible();
            }else {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity)getActivity ()).addClickListener (null);
                }
            }
        }
    }

    @Override
    protected Fragment getHostFragment() {
        // Null until a genre is opened after the view is created.
        return tracksFragment;
    }
}
