package h7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import c8.BackgroundItem;
import g7.BackgroundSelectionListener;
import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.Blender.BlenderActivity;

/**
 * The blender's strip of background thumbnails. The first ones are the bundled assets, the rest
 * remote; a tap asks the screen to apply that background, the selected one is framed.
 */
public final class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.Holder> {
    /** The applied background, -1 for none. */
    public static int selectedPosition = 0;

    public final BlenderActivity activity;
    public final ArrayList<BackgroundItem> items;

    /**
     * The static selection is shared by every strip, which is why the constructor resets it.
     */
    public BackgroundAdapter(BlenderActivity activity, ArrayList<BackgroundItem> items) {
        this.activity = activity;
        this.items = items;
        // A new strip frames the background its screen shows, not the last screen's choice.
        selectedPosition = activity.index;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blender_background, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String thumb = items.get(position).thumbLink;
        // Positions below the asset count are bundled files, loaded through the asset URI. Later
        // positions use thumbLink as a remote address. With 10 assets, position 9 is an asset and
        // position 10 is remote.
        Glide.with(activity).load(position < activity.assetBackgrounds.size() ? "file:///android_asset/" + thumb : thumb).into(holder.thumb);
        // Set on every bind, because holders are reused and would otherwise keep an old frame.
        holder.itemView.setSelected(position == selectedPosition);
        // A fresh listener is attached on each bind. It reads the position when tapped, not here.
        holder.itemView.setOnClickListener(new ItemClickListener(activity, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** One thumbnail. */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView thumb;

        public Holder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.bg_thumb);
        }
    }

    /** A tap on a thumbnail selects that background. */
    public static final class ItemClickListener implements View.OnClickListener {
        public final BackgroundSelectionListener listener;
        public final Holder holder;

        /**
         * BlenderActivity is passed here, so it must implement BackgroundSelectionListener.
         */
        public ItemClickListener(BackgroundSelectionListener listener, Holder holder) {
            this.listener = listener;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Read at tap time so that items inserted or removed since binding are accounted for.
            // It is NO_POSITION while the item is being removed.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onBackgroundSelected(position);
            }
        }
    }
}
