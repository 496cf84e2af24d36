/*
 * Binds GenreItem rows to genre_item views, showing each genre's name and image, and reports a
 * tapped row to a GenreSelectionListener as its name and id. The list passed to the constructor is
 * stored as given, not copied.
 */
package com.app.adapters.genre;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.p74.player.R;

import java.util.List;

public class GenreAdapter extends RecyclerView.Adapter<GenreAdapter.GenreViewHolder> {
  private List<GenreItem> genres;
  private GenreSelectionListener listener;

  public GenreAdapter(List<GenreItem> genres) {
    this.genres = genres;
  }

  /**
   * Each row captures the listener that is current when it is bound, so a listener set later
   * reaches existing rows only after they are bound again.
   */
  public void setListener(GenreSelectionListener listener) {
    this.listener = listener;
  }

  @Override
  public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return inflateViewHolder(parent, viewType);
  }

  public GenreViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
    final View itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.genre_item, parent, false);
    return new GenreViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(GenreViewHolder holder, int position) {
    bindGenreViewHolder(holder, position);
  }

  public void bindGenreViewHolder(GenreViewHolder holder, int position) {
    holder.bind(genres.get(position), listener);
  }

  @Override
  public int getItemCount() {
    return genres.size();
  }

  static class GenreViewHolder extends RecyclerView.ViewHolder {
    private View rootView;
    private TextView nameView;
    private ImageView imageView;

    GenreViewHolder(View itemView) {
      super(itemView);
      this.rootView = itemView;
      this.nameView = (TextView) itemView.findViewById(R.id.genre_name);
      this.imageView = (ImageView) itemView.findViewById(R.id.genre_image);
    }

    /**
     * The click listener is replaced on every bind, so a recycled row reports the genre it now
     * shows rather than an earlier one.
     */
    void bind(final GenreItem genre, final GenreSelectionListener listener) {
      this.rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onGenreSelected(genre.getName(), genre.getId());
        }
      });
      this.nameView.setText(genre.getName());
      this.imageView.setImageResource(genre.getImageResId());
    }
  }

  /**
   * Receives the name first and the id second, in the order bind passes them.
   */
  public interface GenreSelectionListener {
    void onGenreSelected(String genreName, String genreId);
  }

}
