/*
 * Base fragment with a do-nothing click handler that subclasses can override.
 */
package com.torsarix.search.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}
}
