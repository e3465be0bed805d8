/*
 * Shows the operation history from the shared Config.mData as rows of six text fields, or a notice
 * when the history is empty. onCreateView inflates the layout and, for a non-empty list, hands the
 * maps built by getData to a SimpleAdapter bound to the list view. The history is read only once,
 * when the view is created.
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
import com.synotor.app.wisdomcheck.domain.OperationHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryFragment extends ListFragment {
	
	private ListView listView;
	private SimpleAdapter adapter;
	
	private TextView fh_notice;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_history, container, false);
		listView = (ListView) rootView.findViewById(android.R.id.list);
		
		fh_notice = (TextView) rootView.findViewById(R.id.fh_notice);
		
		// The fc_ keys pair by position with the ids in hisInt and must equal the keys written in
		// getData; a key missing from a map leaves that row view with empty text.
		String[] hisparam = { "fc_operationPk", "fc_operationManName",
				"fc_operationName", "fc_operationStatus", "fc_operationDate",
				"fc_operationComments" };
		int[] hisInt = { R.id.fc_operationPk, R.id.fc_operationManName,
				R.id.fc_operationName, R.id.fc_operationStatus,
				R.id.fc_operationDate, R.id.fc_operationComments };
		
		// If Config.mData is null, nothing below runs, so the notice keeps its layout visibility
		// and no adapter is set.
		if (Config.mData != null) {
			
			List<OperationHistory> historyList = Config.mData.getOperateList();
			
			if (historyList.size() > 0) {
				
				fh_notice.setVisibility(View.GONE);
				
				adapter = new SimpleAdapter(getActivity(), getData(historyList),
						R.layout.mobile_history_item, hisparam, hisInt);
				setListAdapter(adapter);
			}
			else {
				fh_notice.setVisibility(View.VISIBLE);
			}
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private List<? extends Map<String, ?>> getData(
			List<OperationHistory> historyLists) {
		
		// One map per history entry, in list order, so three entries give three rows.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// 实现列表的显示
		for (int i = 0; i < historyLists.size(); i++) {

			Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("fc_operationPk", historyLists.get(i)
					.getOperationPk());
			map.put("fc_operationManName", historyLists.get(i)
					.getOperationManName());
			map.put("fc_operationName",
					historyLists.get(i).getOperationName());
			map.put("fc_operationStatus", historyLists.get(i)
					.getOperationStatus());
			// The date goes in as the string from getOperationDateString, so the row shows it
			// exactly as that method formats it.
			map.put("fc_operationDate", historyLists.get(i)
					.getOperationDateString());
			map.put("fc_operationComments",
					historyLists.get(i).getOperationComments());
			
			list.add(map);
		}
		
		return list;
	}
}
