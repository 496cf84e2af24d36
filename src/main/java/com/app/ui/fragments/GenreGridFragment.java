/*
 * Shows the genres from GenreProvider as a two-column grid with spacing between cells. Taps are
 * reported through a GenreSelectionListener that may be set before or after the view exists.
 */
package com.app.ui.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.p74.player.R;
import com.app.adapters.genre.GenreAdapter;
import com.app.adapters.genre.GenreProvider;
import com.app.adapters.genre.GenreSpacingDecoration;

public class GenreGridFragment extends Fragment {

    private RecyclerView recyclerView;
    private GenreAdapter adapter;
    private GenreAdapter.GenreSelectionListener selectionListener;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The instance is kept across configuration changes, so selectionListener survives while
        // the view and adapter are rebuilt.
        setRetainInstance(true);
        View root = inflater.inflate(R.layout.recycler_view, container, false);
		recyclerView = (RecyclerView)root.findViewById(R.id.recyclerView);

        GenreProvider provider = new GenreProvider(getResources());
        adapter = new GenreAdapter(provider.loadGenres());
        // Applies a listener set earlier; setSelectionListener covers the case where it arrives
        // later.
        adapter.setListener(selectionListener);
        recyclerView.setAdapter(adapter);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();

        recyclerView.setItemAnimator(animator);
		recyclerView.setHasFixedSize(true);
        // The span count 2 matches the GridLayoutManager, so spacing is worked out per column.
        recyclerView.addItemDecoration(new GenreSpacingDecoration(2, getResources().getDimensionPixelOffset(R.dimen.genre_item_spacing)));
        return root;
    }

    public void setSelectionListener(GenreAdapter.GenreSelectionListener selectionListener) {
        this.selectionListener = selectionListener;

        // Before onCreateView there is no adapter, so the listener is only stored for later.
        if (adapter != null) {
            adapter.setListener(selectionListener);
        }
    }
}
