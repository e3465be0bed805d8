/*
 * Lists the declared goods from the shared Config.mData, one row of 23 text fields per
 * CiqmsDeclGoods, or shows a notice when there are none. onCreateView inflates the layout and, if
 * the goods list has entries, builds a SimpleAdapter over the maps made by getData. The list is
 * read only when the view is created, so Config.mData must be filled first.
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
import com.synotor.app.wisdomcheck.domain.CiqmsDeclGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsFragment extends ListFragment {

	private ListView listView;
	private SimpleAdapter adapter;
	
	private TextView fg_notice;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_goods, container, false);
		
		fg_notice = (TextView) rootView.findViewById(R.id.fg_notice);
		
		// ListFragment binds setListAdapter to the ListView with id android.R.id.list, so the
		// layout must keep that id.
		listView = (ListView) rootView.findViewById(android.R.id.list);

		// The 23 keys line up by position with the 23 ids in goodsInt: SimpleAdapter writes the
		// value under goodparam[i] into view goodsInt[i]. A new field must go at the same index in
		// both arrays and be put under the same key in getData.
		String[] goodparam = { "fg_declNo", "fg_hsCode", "fg_ciqCode",
				"fg_inspMonitorCond", "fg_customsMonitorCond", "fg_qty",
				"fg_qtyUnitName", "fg_weight", "fg_weightUnitName",
				"fg_goodsUnitPrice", "fg_goodsTotalValues", "fg_purposeName",
				"fg_currUnitName", "fg_packNumber", "fg_packTypeName",
				"fg_goodsMode", "fg_wasteFlagName", "fg_originCountryName",
				"fg_limitNames", "fg_goodsCname", "fg_goodsEname",
				"fg_prodRegNo", "fg_prodRegName" };
		int[] goodsInt = { R.id.fg_declNo, R.id.fg_hsCode, R.id.fg_ciqCode,
				R.id.fg_inspMonitorCond, R.id.fg_customsMonitorCond,
				R.id.fg_qty, R.id.fg_qtyUnitName, R.id.fg_weight,
				R.id.fg_weightUnitName, R.id.fg_goodsUnitPrice,
				R.id.fg_goodsTotalValues, R.id.fg_purposeName,
				R.id.fg_currUnitName, R.id.fg_packNumber, R.id.fg_packTypeName,
				R.id.fg_goodsMode, R.id.fg_wasteFlagName,
				R.id.fg_originCountryName, R.id.fg_limitNames,
				R.id.fg_goodsCname, R.id.fg_goodsEname, R.id.fg_prodRegNo,
				R.id.fg_prodRegName };
		
		// With Config.mData null neither branch runs, so the notice keeps the visibility from the
		// layout and the list gets no adapter.
		if (Config.mData != null) {
			
			List<CiqmsDeclGoods> goodsList = Config.mData.getGoodsList();
			
			// For an empty list the notice is shown and no adapter is set, so the ListView stays
			// empty; with two goods, two rows appear and the notice is gone.
			if (goodsList.size() > 0) {
				
				fg_notice.setVisibility(View.GONE);

				adapter = new SimpleAdapter(getActivity(),
						getData(goodsList), R.layout.mobile_goods_item,
						goodparam, goodsInt);
				setListAdapter(adapter);
			} else {
				fg_notice.setVisibility(View.VISIBLE);
			}
		}
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Builds one map per goods entry in list order, so row i of the ListView shows
	 * goodsLists.get(i). Values go in as the getters return them; SimpleAdapter shows each through
	 * toString() and a null value as empty text.
	 */
	private List<? extends Map<String, ?>> getData(List<CiqmsDeclGoods> goodsLists) {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// 实现列表的显示
		for (int i = 0; i < goodsLists.size(); i++) {

			Map<String, Object> map = new HashMap<String, Object>();

			map.put("fg_declNo", goodsLists.get(i).getDeclNo());
			map.put("fg_hsCode", goodsLists.get(i).getHsCode());
			map.put("fg_ciqCode", goodsLists.get(i).getCiqCode());
			map.put("fg_inspMonitorCond", goodsLists.get(i)
					.getInspMonitorCond());
			map.put("fg_customsMonitorCond", goodsLists.get(i)
					.getCustomsMonitorCond());
			map.put("fg_qty", goodsLists.get(i).getQty());
			map.put("fg_qtyUnitName",
					goodsLists.get(i).getQtyUnitName());
			map.put("fg_weight", goodsLists.get(i).getWeight());
			map.put("fg_weightUnitName",
					goodsLists.get(i).getWeightUnitName());
			map.put("fg_goodsUnitPrice",
					goodsLists.get(i).getGoodsUnitPrice());
			map.put("fg_goodsTotalValues",
					goodsLists.get(i).getGoodsTotalValues());
			map.put("fg_purposeName", goodsLists.get(i)
					.getPurposeName());
			map.put("fg_currUnitName",
					goodsLists.get(i).getCurrUnitName());
			map.put("fg_packNumber", goodsLists.get(i)
					.getPackNumber());
			map.put("fg_packTypeName", goodsLists.get(i)
					.getPackTypeName());
			// The key fg_goodsMode matches goodparam and R.id.fg_goodsMode while the value comes
			// from getGoodsModel; only the key decides which view shows it.
			map.put("fg_goodsMode", goodsLists.get(i).getGoodsModel());
			map.put("fg_wasteFlagName", goodsLists.get(i)
					.getWasteFlagName());
			map.put("fg_originCountryName", goodsLists.get(i)
					.getOriginCountryName());
			map.put("fg_limitNames",
					goodsLists.get(i).getLimitNames());
			map.put("fg_goodsCname", goodsLists.get(i).getGoodsCname());
			map.put("fg_goodsEname", goodsLists.get(i).getGoodsEname());
			map.put("fg_prodRegNo", goodsLists.get(i).getProdRegNo());
			map.put("fg_prodRegName",
					goodsLists.get(i).getProdRegName());
			
			list.add(map);
		}

		return list;
	}

}
