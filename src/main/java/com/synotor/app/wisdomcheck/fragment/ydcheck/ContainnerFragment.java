/*
 * Lists the containers of the shared declaration in Config.mData, one row per container, through a
 * SimpleAdapter that maps four keys to four views of the row layout. An empty container list shows
 * the notice view instead. When Config.mData is null, the list and the notice stay as laid out.
 */
package com.synotor.app.wisdomcheck.fragment.ydcheck;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.CiqmsDeclContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 集装箱信息
 *
 */
public class ContainnerFragment extends ListFragment {
	private ListView listView;
	private SimpleAdapter adapter;
	private TextView fc_notice;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_containner,
				container, false);
		listView = (ListView) rootView.findViewById(android.R.id.list);
		fc_notice = (TextView) rootView.findViewById(R.id.fc_notice);
		// Keys and view ids pair up by position, so the two arrays must keep the same length and
		// order.
		String[] containerparam = { "fc_declNo", "fc_containerModelName",
				"fc_containerQty", "fc_containerIndex" };
		int[] containerInt = { R.id.fc_declNo, R.id.fc_containerModelName, R.id.fc_containerQty,
				R.id.fc_containerIndex };
		if(Config.mData != null) {
			List<CiqmsDeclContainer> containerList = Config.mData
					.getContainerList();
			// getContainerList must not return null here, because size() is called on it directly.
			if (containerList.size() > 0) {
				fc_notice.setVisibility(View.GONE);
				adapter = new SimpleAdapter(getActivity(),
						getData(containerList), R.layout.mobile_containner_item,
						containerparam, containerInt);
				setListAdapter(adapter);
			} else {
				fc_notice.setVisibility(View.VISIBLE);
			}
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private List<? extends Map<String, ?>> getData(
			List<CiqmsDeclContainer> containerLists) {
		// Each container becomes one map keyed by the names in containerparam; the index column is
		// filled with the container code.
		List<Map<String, Object>> list = new ArrayList<>();
		for (int i = 0; i < containerLists.size(); i++) {
			Map<String, Object> map = new HashMap<>();
			map.put("fc_declNo", containerLists.get(i).getDeclNo());
			map.put("fc_containerModelName", containerLists.get(i)
					.getContainerModelName());
			map.put("fc_containerQty", containerLists.get(i)
					.getContainerQty());
			map.put("fc_containerIndex", containerLists.get(i)
					.getContainerCode());
			list.add(map);
		}

		return list;
	}

}
