/*
 * Lists the account's plugs from the shared list Constant.account_info.list_dev. The adapter, the
 * tap callback and the swipe menu all index into that list by position. Tapping a connected plug
 * sends a request for it and opens the control screen. A swipe shows share and delete actions, and
 * the row's toggle button sends an on/off command through M_ClickBack. InitView finishes by asking
 * the server for the plug list.
 */
package com.privafen;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.PellaLix.PlugControlPack;
import com.PellaLix.SocketPacket;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.greenDao.PlugInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPlugListActivity extends BaseActivity 
{	
	private SwipeMenuListView DeviceList;
	private MainPlugListAdapter plug_adapter;
	/**
	 * Handed to the adapter so a row's button can send the toggle command for that row's position.
	 */
	private M_ClickBack m_clickBack;
	
	/**
	 * Toggles the plug at the given list position, using the same command code and rule as the
	 * control screen. Status "1" sends 0 and anything else sends 1; then only that visible row is
	 * refreshed.
	 */
	public class M_ClickBack implements MainPlugListAdapter.Click_CallBack 
	{
		@Override
		public void click(int position) 
		{
			PlugInfo info =Constant.account_info.list_dev.get(position);
			int plug_status = 1;
			if(info.getSwitchstatus().equals("1"))
			{
				plug_status = 0;
			}
	    	PlugControlPack plugcontrol = new PlugControlPack(Constant.account_info.account, info.getSn(), plug_status);
			SocketPacket socket_control = new SocketPacket( 0x1003, plugcontrol.getPackageData());
			control_send(socket_control.getPackageData());
			plug_adapter.updateVisibleRow(DeviceList, position);
		}
	}
	
	/**
	 * Refreshes the rows currently on screen instead of rebuilding the whole list.
	 */
	@Override
	public void updateView() 
	{
		plug_adapter.updateVisibleRows(DeviceList);
	}
	

	@Override
	public void InitCustomTitleBar()
	{
		EnablePsetting(false);
		set_custom_title("智能插座");
	}

	/**
	 * dp to pixel
	 */
	private int dp2px(int dp) 
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		        dp, getResources().getDisplayMetrics());
	}
	
	@Override
	public void InitView() 
	{
		setContentView(R.layout.main_pluglist_layout);
		m_clickBack = new M_ClickBack();
		// Makes sure the shared list exists before the adapter and the get(position) calls use it.
		if(Constant.account_info.list_dev == null)
		{
			Constant.account_info.list_dev = new ArrayList<PlugInfo>();
		}
		DeviceList = (SwipeMenuListView)findViewById(R.id.main_pluglist_lvplug);
		plug_adapter = new MainPlugListAdapter(this, Constant.account_info.list_dev,m_clickBack);
		DeviceList.setAdapter(plug_adapter);
		SwipeMenuCreator creator = new SwipeMenuCreator() 
		{

			@Override
			public void create(SwipeMenu menu) 
			{
				// create "share" item
				SwipeMenuItem shareItem = new SwipeMenuItem(
				        getApplicationContext());
				// set item background
				shareItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                0xCE)));
				// set item width
				shareItem.setWidth(dp2px(90));
				// set a icon
				shareItem.setIcon(R.drawable.ic_action_share);
				// add to menu
				menu.addMenuItem(shareItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
				        getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
				        0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		DeviceList.setMenuCreator(creator);
		// listener item click event
		DeviceList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() 
		{

			// The index follows the order the creator adds items: 0 is share and 1 is delete.
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) 
			{
				final PlugInfo plug = Constant.account_info.list_dev.get(position);
				switch (index) 
				{
				    case 0://share
				    	print("share the device !\n");
				    	Intent intent = new Intent(MainPlugListActivity.this,PlugQRcodeShowActivity.class);
						Bundle data = new Bundle();
						data.putSerializable("pluginfo", plug);
						
						intent.putExtras(data);
						startActivity(intent);
				    	break;
				    case 1://delete
				    	// Deletion updates the count, sends the delete request, then removes the
				    	// row locally. The adapter holds the same list, so notifyDataSetChanged
				    	// shows the removal without waiting for the server.
				    	Constant.account_info.plug_num--;
				    	parse.deleteAdevice(Constant.account_info.account, plug.getSn(),plug.getTypecode());
				    	print("delete the device !："+ position);
				    	print(plug.getRemarks().toString());
				    	Constant.account_info.list_dev.remove(position);
				    	plug_adapter.notifyDataSetChanged();
				    	break;
				}
			}
		});

		// set SwipeListener
		DeviceList.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) 
			{
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) 
			{
				// swipe end
			}
		});
		
		DeviceList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				print(" long click");
				// Returns false, so the long press is not consumed.
				return false;
			}

		});
		
		DeviceList.setClickable(true);  
		DeviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
				{
					PlugInfo plug = Constant.account_info.list_dev.get(position);
					// Plugs whose connect value is "0" are ignored except for the log line. Any
					// other value sends the request and opens the control screen.
					if(plug.getConnect().equals("0") != true)
					{
				        JSONObject object = new JSONObject();   
				        try 
				        {
							// Request type "4353" is sent as a JSON string over the control socket
							// before the control screen opens.
							object.put("type", "4353");
							object.put("account", Constant.account_info.account);
							object.put("sn", plug.getSn());
						} 
				        catch (JSONException e) 
						{
							e.printStackTrace();
						}
				        print(object.toString());
				        control_send(object.toString());
					
						Intent intent = new Intent(MainPlugListActivity.this,MainPlugControlActivity.class);
						Bundle data = new Bundle();
						data.putSerializable("pluginfo", plug);
						intent.putExtras(data);
						startActivity(intent);
					}

					print("On click!\n");
				}
		});
		// The list may start empty; updateView refreshes the rows once the server's answer fills
		// the shared list.
		parse.getPlugList();
	}

}
