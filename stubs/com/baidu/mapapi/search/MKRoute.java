// Stand-in for the Baidu Map SDK v2's MKRoute (no SDK here): a walking or driving route, as steps.
package com.baidu.mapapi.search;

import java.util.List;

public class MKRoute {

	private final List<MKStep> mSteps;

	MKRoute(List<MKStep> steps) {
		mSteps = steps;
	}

	public int getNumSteps() {
		return mSteps.size();
	}

	public MKStep getStep(int index) {
		return mSteps.get(index);
	}
}
