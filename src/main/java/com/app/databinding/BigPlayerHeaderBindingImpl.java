/*
 * Fills the big player header from a Track: the title shows the track name and the subtitle shows
 * the artist's name. setTrack stores the track, sets a dirty bit and asks for a rebind, and the
 * library later calls executeBindings, which reads and clears the dirty bits under the object lock
 * and then writes both TextViews. invalidateAll and setTrack share mDirtyFlags, so a change that
 * arrives during a bind pass leaves a bit set and causes another pass.
 */
package com.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class BigPlayerHeaderBindingImpl extends BigPlayerHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id, so all three slots are filled from tagged views.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // holds the calculated expressions' invalidation versions
    private long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): track
        flag 1 (0x2L): null
    flag mapping end*/

    public BigPlayerHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: index 0 is the root LinearLayout, 1 the title and 2 the subtitle, which
        // matches the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BigPlayerHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitle.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so both texts are written, as null if no track is set, even
        // when setTrack is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the catch-all bit, and executeBindings tests 0x3, so this bit alone makes
                // it rewrite both TextViews.
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 8 is the id of the "track" variable
        if (8 == variableId) {
            setTrack((com.app.Track) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTrack(@Nullable com.app.Track Track) {
        this.mTrack = Track;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field is tracked and there is no field
        // change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under the lock means a setTrack that runs during this pass sets
            // a fresh bit and schedules another rebind, and its change is not wiped out.
            mDirtyFlags = 0;
        }
        com.app.Track track = mTrack;
        java.lang.String trackArtistName = null;
        java.lang.String trackArtistGetName = null;
        java.lang.String javaLangStringTrackName = null;
        com.app.api.Artist trackArtist = null;
        java.lang.String trackName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null track leaves both strings null, so both TextViews are cleared; a track
                // with a null artist still shows its name, but the subtitle is cleared.
                if (track != null) {
                    // read track.artist
                    trackArtist = track.getArtist();
                    // read track.name
                    trackName = track.getName();
                }


                if (trackArtist != null) {
                    // read track.artist.name
                    trackArtistGetName = trackArtist.getName();
                }
            // read (track.artist.getName())
            trackArtistName = (trackArtistGetName);


                // read track.name
                javaLangStringTrackName = (trackName);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, trackArtistName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, javaLangStringTrackName);
        }
    }
}
