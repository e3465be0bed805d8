/*
 * Shows the document list from the shared Config.mData as rows of three text fields, or a notice
 * when that list is empty. onCreateView inflates the layout and reads the list, and getData turns
 * each FollowDocumentOther into a map that a SimpleAdapter copies into the row views. The list is
 * read only here, so Config.mData must be filled before the view is created.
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
import com.synotor.app.wisdomcheck.domain.FollowDocumentOther;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocFragment extends ListFragment {

	private ListView listView;
	private SimpleAdapter adapter;
	
	private TextView fd_notice;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_doc, container, false);
		// ListFragment attaches its adapter to the ListView with id android.R.id.list, so the
		// layout must keep that id.
		listView = (ListView) rootView.findViewById(android.R.id.list);
		
		fd_notice = (TextView) rootView.findViewById(R.id.fd_notice);
		
		// SimpleAdapter pairs keys and ids by position, so docparam[i] is shown in docInt[i]; both
		// arrays must change together and match the keys written in getData.
		String[] docparam = {"fd_declNo","fd_fdName","fd_fdDes"};
		int[] docInt = {R.id.fd_declNo, R.id.fd_fdName, R.id.fd_fdDes};
		
		// When Config.mData is null neither branch runs, so the notice keeps its layout visibility
		// and no adapter is attached.
		if (Config.mData != null) {
			
			List<FollowDocumentOther> docList = Config.mData.getBillsList();
			
			if (docList.size() > 0) {
				
				fd_notice.setVisibility(View.GONE);
				
				adapter = new SimpleAdapter(getActivity(), getData(docList),
						R.layout.mobile_doc_item, docparam, docInt);
				setListAdapter(adapter);
			} else {
				fd_notice.setVisibility(View.VISIBLE);
			}
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private List<? extends Map<String, ?>> getData(
			List<FollowDocumentOther> docLists) {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// 实现列表的显示
		for (int i = 0; i < docLists.size(); i++) {

			Map<String, Object> map = new HashMap<String, Object>();

			map.put("fd_declNo", docLists.get(i).getDeclNo());
			map.put("fd_fdName", docLists.get(i).getFdName());
			map.put("fd_fdDes", docLists.get(i).getFdDes());
			
			list.add(map);
		}

		return list;
	}

}
