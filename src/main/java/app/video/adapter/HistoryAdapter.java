/*
 * Binds a list of search-result items into item_history rows, one row per list element. Each bind
 * sets checkbox visibility from hideCheckBox and shows the play icon when the item's local mp4
 * path equals the path saved under "CallPhoneVideo". It also fills the name and loads a rounded
 * thumbnail made from a frame of that mp4. Row clicks go to itemClickListener, and checkbox taps
 * write the selection into the item before notifying checkChangeListener. The listeners and
 * hideCheckBox are public and read only during binding, so changes reach a row only when it is
 * rebound.
 */
package app.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.data.bean.SearchResponse;

import java.util.Calendar;
import java.util.List;

import app.util.AppUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.yn.callshow.whldx.R;
import widget.RoundCornerEffect;
import app.callshow.download.CallShowFiles;

public class HistoryAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<SearchResponse.DataDTO> dataList;
    public OnItemClickListener itemClickListener;
    public OnCheckChangeListener checkChangeListener;
    /**
     * True by default, so checkboxes stay hidden until a caller clears this and rebinds the rows.
     */
    public boolean hideCheckBox = true;


    public HistoryAdapter(Context context, List<SearchResponse.DataDTO> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so the caller must notify the adapter
        // after changing that list.
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        SearchResponse.DataDTO item = dataList.get(position);

        // The click listener is attached only when one is set at bind time, and it reports the
        // position captured during this bind.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

        if (hideCheckBox) itemHolder.checkBox.setVisibility(View.GONE);
        else itemHolder.checkBox.setVisibility(View.VISIBLE);

        // Without a network the saved "CallPhoneVideo" value is cleared before the comparison
        // below.
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.put("CallPhoneVideo", "");
        }

        if (CallShowFiles.getMp4Path(item.getUrl()).equals(AppUtils.getString("CallPhoneVideo"))) {
            itemHolder.playIcon.setVisibility(View.VISIBLE);
        } else {
            itemHolder.playIcon.setVisibility(View.GONE);
        }

        itemHolder.nameText.setText(item.getNm());

        //设置12的圆角效果
        try {
            // A missing or unreadable file makes setDataSource throw IllegalArgumentException,
            // which leaves bitmap null so no thumbnail is loaded; the finally block releases the
            // retriever in both cases.
            String filePath = CallShowFiles.getMp4Path(item.getUrl());
            MediaMetadataRetriever Retriever = new MediaMetadataRetriever();
            Bitmap bitmap = null;
            try {
                Retriever.setDataSource(filePath);
                bitmap = Retriever.getFrameAtTime();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                Retriever.release();
            }
            if (bitmap != null) {
                // Each bind that yields a frame inserts a new MediaStore image titled "IMG" plus
                // the current time, and Picasso loads from the returned content string.
                String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "IMG" + Calendar.getInstance().getTime(), null);
                RequestCreator request = Picasso.get().load(Uri.parse(path));
                request.transform(new RoundCornerEffect(12));
                request.into(itemHolder.thumbImage, null);
            }
        } catch (Exception e) {
            // Any other thumbnail failure is only logged with its message, while the row keeps its
            // name and icons.
            Log.e("HistoryAdapter", new StringBuilder("file exception ").append(e.getMessage()).toString());
        }

        itemHolder.checkBox.setChecked(item.isSelected());
        // This is a click listener, not a checked-change listener, so the setChecked call above
        // fires no callback during binding; the state is saved in the item, so later binds restore
        // it.
        itemHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelected(itemHolder.checkBox.isChecked());
                if (checkChangeListener != null) {
                    // The item's id is passed as the mColor argument, together with the checkbox.
                    checkChangeListener.onCheckChanged(item.getId(), itemHolder.checkBox);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // applies its layout params.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history, parent, false));
    }

    /**
     * Looks up the four views once per holder so that later binds reuse them.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView thumbImage, playIcon;
        public TextView nameText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            thumbImage = itemView.findViewById(R.id.iv);
            nameText = itemView.findViewById(R.id.tv_name);
            playIcon = itemView.findViewById(R.id.icon);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnCheckChangeListener {
        void onCheckChanged(String mColor, CheckBox checkBox);
    }
}
