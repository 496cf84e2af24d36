/*
 * An error dialog whose extra action button opens the similar-tracks screen for one artist and
 * then closes the dialog. The artist-taking constructor puts the artist id and the title, text and
 * image resource ids into the arguments bundle. configDialog makes the button container visible
 * and wires the button to showSimiliarTracks.
 */
package com.app.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.dialogs.error.ErrorDialog;
import com.app.ui.similiars.SimiliarTracksActivity;
import com.p74.player.R;

public class TrackIsRejectedByPossessorDialog extends ErrorDialog {
    private long mArtistId;

    public TrackIsRejectedByPossessorDialog() {
    }

    public TrackIsRejectedByPossessorDialog(long artistId) {
        // The artist id is also kept in the arguments bundle, so it is restored with them.
        mArtistId = artistId;

        Bundle args = new Bundle();
        args.putLong("artistId", artistId);
        args.putInt("titleId", R.string.track_is_gone_title);
        args.putInt("descriptionId", R.string.track_is_gone_subtitle);
        args.putInt("image", R.drawable.track_is_gone_image);
        setArguments(args);
    }

    private void showSimiliarTracks() {
        Intent intent = new Intent(getActivity(), SimiliarTracksActivity.class);
        // The id saved in the arguments is used first; the field is read only when that key is
        // absent.
        intent.putExtra("similiar_tracks_artist_id_extra", getArguments().getLong("artistId", mArtistId));
        startActivity(intent);
        dismiss();
    }

    @Override
    protected void configDialog(View root) {
        root.findViewById(R.id.action_button_container).setVisibility(View.VISIBLE);
        Button actionButton = root.findViewById(R.id.action_button);
        actionButton.setText(R.string.track_is_gone_button_text);
        actionButton.setOnClickListener(view -> {
            showSimiliarTracks();
        });
    }
}
