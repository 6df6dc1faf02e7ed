/*
 * Feeds a fixed array of drawable ids to a list view. The position serves both as the item id and
 * as the index into the array.
 */
package com.branenex.natureedtorchange;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The stickers of HorizontalListView, one image a drawable id.
 */
public class Wishes_StickerAdapter extends BaseAdapter {

    private final Context context;
    private final int[] stickers;

    public Wishes_StickerAdapter(Context context, int[] stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return stickers.length;
    }

    @Override
    public Object getItem(int position) {
        return stickers[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when given, so it must be an ImageView. HorizontalListView always
        // passes null, so a new view is built for every item.
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        imageView.setAdjustViewBounds(true);
        imageView.setPadding(4, 4, 4, 4);
        imageView.setImageResource(stickers[position]);
        return imageView;
    }
}
