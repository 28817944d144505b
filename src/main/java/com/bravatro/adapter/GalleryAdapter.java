/*
 * Supplies image rows for a list that seems to loop without end over a list of news entities. The
 * count is made huge and every position is folded back into the list with a modulo. Each row
 * either passes the entity's image URL to the shared bitmap loader or shows a fixed offline
 * drawable.
 */
package com.bravatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bravatro.entity.NewsListEntity;
import com.bravatro.glorypp.R;
import com.tallania.utils.imagecache.BitmapUtil;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    
	private static final String TAG = "GalleryAdapter";
	Context mContext;
	public static int count = 200;
    ArrayList<NewsListEntity> mGallPic;
    private BitmapUtil bitmapUtil = BitmapUtil.getInstance();
    
    public GalleryAdapter(Context context,ArrayList<NewsListEntity> arrayList)
    {
        mContext = context;
        mGallPic = arrayList;
    }

    public int getCount() {
        // An empty list reports zero rows, so the modulo in the other methods never divides by
        // zero. Otherwise Integer.MAX_VALUE positions let scrolling wrap: with 3 entities,
        // position 7 shows entity 7 % 3 = 1.
        return mGallPic.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    public Object getItem(int position) {
        return mGallPic.get(position % mGallPic.size());
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView,ViewGroup parent) {
    	if(convertView == null) {
    		convertView = (LayoutInflater.from(mContext)).inflate(R.layout.gallery_item, null);
    	}
    	ImageView img = (ImageView)convertView.findViewById(R.id.home_img);
    	String picUrl = mGallPic.get(position % mGallPic.size()).getImg();
    	if (picUrl != null) {
    		bitmapUtil.getDrawable(picUrl, img);
		}else {
			img.setImageResource(R.drawable.offnetwork);
    	}

        return convertView;
    
    }
}
