/*
 * Shows Residual records as list rows with a time, a description and background drawables chosen
 * by the record's Type. The library ListAdapter inflates residual_item and fills the injected
 * views through ViewHolder.fillData. Row clicks do nothing.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Residual;
import com.elvenex.youcai.R;
import com.zennolio.mylibrary.Adapter.BaseViewHolder;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;

import java.util.List;

public class ResidualAdapter extends ListAdapter<ResidualAdapter.ViewHolder, Residual>
{
	

	public ResidualAdapter(Context context, ListView listView,
			List<Residual> data)
	{
		super(context, listView, data);
	}

	@Override
	public void ClickItem(Residual data)
	{

	}

	@Override
	protected int getAdapterLayoutID()
	{
		return R.layout.residual_item;
	}

	public static class ViewHolder extends BaseViewHolder<Residual>
	{
		@ViewInject(id = R.id.residual_item_circle_bg)
		View circle;
		
		@ViewInject(id = R.id.residual_content)
		View content;
		
		@ViewInject(id = R.id.residual_item_desrciption)
		TextView desrciption;
		
		@ViewInject(id = R.id.residual_item_time)
		TextView time;
		

		@Override
		public void fillData(Residual data)
		{
			// Text comes straight from the record's Time and Desrciption fields, with no
			// formatting.
			time.setText(data.Time);
			desrciption.setText(data.Desrciption);
			// Type 1 and any other value go through separate branches that set the circle and
			// content backgrounds.
			if (data.Type == 1)
			{
				this.circle.setBackgroundResource(R.drawable.circle_blue);
				this.content
						.setBackgroundResource(R.drawable.rect_blue_corner_3dp);
			} else
			{
				this.circle.setBackgroundResource(R.drawable.circle_blue);
				this.content
						.setBackgroundResource(R.drawable.rect_blue_corner_3dp);
			}
		}

		@Override
		public void loadImage(Residual data)
		{
		}
	}
}
