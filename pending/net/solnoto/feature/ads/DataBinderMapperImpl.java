/*
 * Maps layout tags and layout ids to view bindings for one native ad layout, and hands every other
 * layout to the three mappers returned by collectDependencies. A tag string resolves through
 * TagLookup to a layout id. That layout id resolves through layoutIds to local number 1, which
 * getDataBinder uses to build a NativeAdBinding after checking the view's tag.
 */
package net.solnoto.feature.ads;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adlayouts.AdLayoutIds;

import adbindings.NativeAdBinding;

public class	DataBinderMapperImpl extends DataBinderMapper {
	/**
	 * Maps a layout id to a local number; ids missing from it read as 0, which every lookup treats
	 * as not handled here.
	 */
	private static final	SparseIntArray	layoutIds;

	@Override
	public	List<DataBinderMapper>	collectDependencies() {
		ArrayList<DataBinderMapper>	arrayList = new ArrayList<>(3);
		arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		arrayList.add(new net.solnoto.billing.DataBinderMapperImpl());
		arrayList.add(new net.solnoto.core.model.DataBinderMapperImpl());
		return arrayList;
	}

	@Override
	public int	getLayoutId(String tag) {
		if (tag == null) {
			return 0;
		}
		Integer num = TagLookup.layoutTags.get(tag);
		if (num == null) {
			return 0;
		}
		return num.intValue();
	}

	static {
		SparseIntArray	sparseIntArray;
		sparseIntArray = new SparseIntArray(1);
		layoutIds = sparseIntArray;
		sparseIntArray.put(AdLayoutIds.nativeAd, 1);
	}

	@Override
	public ViewDataBinding	getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
		// Returns null unless the layout is known, views is non-empty and the first view has no
		// tag; that remaining case throws.
		if (views == null || views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) return null;
		throw new RuntimeException("view must have a tag");
	}

	@Override
	public ViewDataBinding	getDataBinder(DataBindingComponent component, View view, int layoutId) {
		int	localId = layoutIds.get(layoutId);
		if (localId <= 0) return null;
		Object	tag = view.getTag();
		if (tag == null) {
			throw new RuntimeException("view must have a tag");
		}
		if (localId != 1) return null;
		// Only this exact tag string builds a binding; any other tag on a known layout throws.
		if ("layout/native_ad_0".equals(tag)) {
			return new NativeAdBinding(component, view);
		}
		throw new IllegalArgumentException("The tag for native_ad is invalid. Received: " + tag);
	}

	private static class TagLookup {
		static final HashMap<String, Integer> layoutTags = new HashMap<>(1);

		static {
			layoutTags.put("layout/native_ad_0", AdLayoutIds.nativeAd);
		}
	}
}
