package adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;

import listeners.OnItemSelectedListener;
import photo.editor.skull.face.photo.editor.pro.R;

/**
 * A list of square images for the editor lists (sticker packs, stickers, filters, light effects):
 * the subclass says what each item shows, whether it is selected and what a tap does. An image is
 * an asset path, an absolute file path or a URL.
 */
public abstract class ImageItemAdapter extends RecyclerView.Adapter<ImageItemAdapter.Holder> {
    public final Context context;
    public final OnItemSelectedListener listener;
    private final int size;

    protected <T extends Context & OnItemSelectedListener> ImageItemAdapter(T host, int sizeDp) {
        this.context = host;
        this.listener = host;
        // dp to px, truncated: 64 dp at density 2.0 gives 128 px, and at 2.75 gives 176 px.
        this.size = (int) (sizeDp * host.getResources().getDisplayMetrics().density);
    }

    protected abstract String imageOf(int position);

    protected abstract boolean isSelected(int position);

    protected abstract void onItemClick(int position);

    /** Holds one item's image view. */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // An inset of a twelfth on each side: 128 px gives 10 px.
        int pad = size / 12;
        image.setPadding(pad, pad, pad, pad);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The colour 0 is fully transparent, so an unselected item has no background.
        holder.image.setBackgroundColor(isSelected(position) ? ContextCompat.getColor(context, R.color.colorAccent) : 0);
        Glide.with(context).load(source(imageOf(position))).into(holder.image);
        holder.image.setOnClickListener(v -> {
            // The position is taken at tap time; NO_POSITION (the item is being removed) is
            // ignored.
            int at = holder.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION) {
                onItemClick(at);
            }
        });
    }

    /** A URL as is, an absolute path as a file, anything else as an asset. */
    public static Object source(String path) {
        if (path == null || path.contains("://")) {
            return path;
        }
        return path.startsWith("/") ? new File(path) : "file:///android_asset/" + path;
    }
}
