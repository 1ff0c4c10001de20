/*
 * Grouping and ordering helpers for PriDetail and BcPriDetail lists, with each operation written
 * once per type. The getList methods collect distinct unit names in first-seen order. The
 * sortListOf methods drain the input into a new list in which equal records sit next to each
 * other. The groupByNameAndSort methods rewrite the caller's list in place as one block per unit
 * name, each block newest first.
 */
package com.zenrodex.util;

import com.zenrodex.bean.BcPriDetail;
import com.zenrodex.bean.PriDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * List Help
 * 
 */

public class ListUtil {

	/**
	 * Each name is checked with indexOf on the growing ArrayList, so the cost grows with the
	 * number of distinct names; a null unit name is kept once, like any other value.
	 */
	public static List<String> getList(List<PriDetail> list) {
		List<String> slist = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			PriDetail priDetail = list.get(i);
			if (slist.indexOf(priDetail.getUnitname()) == -1) {
				slist.add(priDetail.getUnitname());
			}
		}
		return slist;
	}

	public static List<String> getBcList(List<BcPriDetail> list) {
		List<String> slist = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			BcPriDetail priDetail = list.get(i);
			if (slist.indexOf(priDetail.getUnitname()) == -1) {
				slist.add(priDetail.getUnitname());
			}
		}
		return slist;
	}

	/**
	 * Each pass takes element 0 and removes it, so the caller's list is empty afterwards and must
	 * support removal. Equality follows PriDetail.equals.
	 */
	public static List<PriDetail> sortListOfPri(List<PriDetail> list) {
		if (list == null) {
			return null;
		}
		List<PriDetail> sortList = new LinkedList<PriDetail>();
		while (list.size() != 0) {
			PriDetail priDetail = list.get(0);
			int index = sortList.indexOf(priDetail);
			if (index != -1) {
				// The record goes directly after the first equal one. Trace for A, B, A2, A3 where
				// the A records are equal: [A], then [A,B], then [A,A2,B], then [A,A3,A2,B]. Later
				// duplicates therefore land before earlier ones.
				sortList.add(index + 1, priDetail);
			} else {
				sortList.add(priDetail);
			}
			list.remove(0);
		}
		return sortList;
	}

	/**
	 * This uses the same draining algorithm as sortListOfPri, relying on BcPriDetail.equals.
	 */
	public static List<BcPriDetail> sortListOfBcPri(List<BcPriDetail> list) {
		if (list == null) {
			return null;
		}
		List<BcPriDetail> sortList = new LinkedList<BcPriDetail>();
		while (list.size() != 0) {
			BcPriDetail priDetail = list.get(0);
			int index = sortList.indexOf(priDetail);
			if (index != -1) {
				sortList.add(index + 1, priDetail);
			} else {
				sortList.add(priDetail);
			}
			list.remove(0);
		}
		return sortList;
	}

	/**
	 * 冲缴明细
	 * 
	 * @param list
	 */
	public static void bcprigroupByNameAndSort(List<BcPriDetail> list) {
		// The LinkedHashMap keeps the groups in the order in which each unit name first appears.
		LinkedHashMap<String, LinkedList<BcPriDetail>> group = new LinkedHashMap<String, LinkedList<BcPriDetail>>();
		for (int i = 0; i < list.size(); i++) {
			BcPriDetail person = list.get(i);
			if (group.size() != 0 && group.keySet().contains(person.getUnitname())) {
				LinkedList<BcPriDetail> groupList = group.get(person
						.getUnitname());
				groupList.add(person);
			} else {
				LinkedList<BcPriDetail> groupList = new LinkedList<BcPriDetail>();
				groupList.add(person);
				group.put(person.getUnitname(), groupList);
			}
		}
		// Empties the caller's list so it can be refilled group by group, which means the list
		// must be mutable.
		list.removeAll(list);
		for (Iterator<String> it = group.keySet().iterator(); it.hasNext();) {
			LinkedList<BcPriDetail> groupList = group.get(it.next());
			// 排序 冲缴 按冲缴时间倒序排列
			Collections.sort(groupList, new Comparator<BcPriDetail>() {
				// Sorts descending by the natural order of getTime, so times 1, 3, 2 within one
				// group come out as 3, 2, 1; a null time throws NullPointerException.
				public int compare(BcPriDetail p1, BcPriDetail p2) {
					// 日期倒序
					return p2.getTime().compareTo(p1.getTime());
				}
			});
			// Appending the groups in map order gives contiguous blocks, so X1, Y1, X2 becomes X1,
			// X2 (sorted), then Y1.
			list.addAll(groupList);

		}
	}

	/**
	 * priDetail
	 * 
	 * @param list
	 *            企业信息列表
	 */
	public static void prigroupByNameAndSort(List<PriDetail> list) {
		// This works the same as bcprigroupByNameAndSort for PriDetail, with each unit's records
		// ordered newest first.
		LinkedHashMap<String, LinkedList<PriDetail>> group = new LinkedHashMap<String, LinkedList<PriDetail>>();
		for (int i = 0; i < list.size(); i++) {
			PriDetail person = list.get(i);
			if (group.size() != 0 && group.keySet().contains(person.getUnitname())) {
				LinkedList<PriDetail> groupList = group.get(person.getUnitname());
				groupList.add(person);
			} else {
				LinkedList<PriDetail> groupList = new LinkedList<PriDetail>();
				groupList.add(person);
				group.put(person.getUnitname(), groupList);
			}
		}

		list.removeAll(list);

		for (Iterator<String> it = group.keySet().iterator(); it.hasNext();) {
			LinkedList<PriDetail> groupList = group.get(it.next());
			// 排序 //日期倒序
			Collections.sort(groupList, new Comparator<PriDetail>() {
				public int compare(PriDetail p1, PriDetail p2) {
					return p2.getTime().compareTo(p1.getTime());
				}
			});
			list.addAll(groupList);
		}

	}

}
