/*
 * Turns server JSON strings into the app's beans and lists: provident fund details, rates, loan
 * accounts and progress, service points, news, repayment info and votable units. Each static
 * method parses its own input and keeps no state of its own. Most first test a status field
 * ("type" equal to "S", "result" equal to "1", or a section holding "E") before reading an array.
 * They give null on a failure status or a parse error, and some also when a section holds the
 * marker "0". Callers must null-check, because an empty list means success with zero entries.
 */
package com.zenrodex.parse;

import com.zenrodex.bean.Account;
import com.zenrodex.bean.BcPriDetail;
import com.zenrodex.bean.ChongLoanBean;
import com.zenrodex.bean.ChongPersonInfo;
import com.zenrodex.bean.Dynamicdetail;
import com.zenrodex.bean.LoanProgressBean;
import com.zenrodex.bean.LoanProgressDetailBean;
import com.zenrodex.bean.News_new;
import com.zenrodex.bean.PointInfo;
import com.zenrodex.bean.PriDetail;
import com.zenrodex.bean.Rate;
import com.zenrodex.bean.Rate4NewJson;
import com.zenrodex.bean.State;
import com.zenrodex.bean.VPrivateBasicInfo;
import com.zenrodex.bean.VPrivateBcInfo;
import com.zenrodex.bean.VoteCompany;
import com.zenrodex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJSON {
	/**
	 * 公积金收缴明细解析
	 * */
	public static List<PriDetail> getPriDetail(String result) {
		// The list starts empty and stays empty, not null, when the array has no elements, so
		// callers can tell "no rows" from failure.
		List<PriDetail> list = new ArrayList<PriDetail>();
		PriDetail priDetail = null;
		try {
			JSONObject obj = new JSONObject(result);
			// A missing "type" key makes getString throw, which the catch turns into null. Any
			// value other than "S" (case-insensitive) also yields null.
			if (obj.getString("type").equalsIgnoreCase("S")) {
				JSONArray arr = obj.getJSONArray("basicpridetail");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject item = arr.getJSONObject(i);
					priDetail = new PriDetail();
					priDetail.setUnitname(item.getString("unitname"));
					// The raw "time" string goes through StringUtil.getDate before it is stored;
					// the output format is decided there.
					priDetail.setTime(StringUtil.getDate(item.getString("time")));
					priDetail.setSummary(item.getString("summary"));
					priDetail.setSurplusdefhp(item.getString("surplus_def_hp"));
					list.add(priDetail);
					priDetail = null;
				}
			} else {
				list = null;
			}
		} catch (Exception e) {
			list = null;
			return list;
		}
		return list;
	}

	/***
	 * 利率信息解析
	 * */
	public static List<Rate> getRates(String result) {
		List<Rate> list = new ArrayList<Rate>();
		Rate rate = null;
		try {
			JSONObject obj = new JSONObject(result);
			// Success here is signalled by "result" equal to "1", not by the "type"/"S" pair used
			// by the account queries.
			if (obj.getString("result").equalsIgnoreCase("1")) {
				JSONArray arr = obj.getJSONArray("rates");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject item = arr.getJSONObject(i);
					rate = new Rate();
					rate.setId(item.getString("id"));
					rate.setMax_limit(item.getString("max_limit"));
					rate.setTitle(item.getString("title"));
					// getDouble and getInt throw when the value cannot be read as a number, which
					// makes the whole method return null.
					rate.setRate(item.getDouble("rate"));
					rate.setType(item.getInt("type"));
					list.add(rate);
					rate = null;
				}
			} else {
				list = null;
			}
		} catch (Exception e) {
			list = null;
			return list;
		}
		return list;
	}
	
	/***
	 * 新格式利率信息解析（按年限，含商业贷款利率）
	 * */
	public static List<Rate4NewJson> getRates4NewJson(String result) {
		List<Rate4NewJson> list = new ArrayList<Rate4NewJson>();
		Rate4NewJson rate = null;
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getString("result").equalsIgnoreCase("1")) {
				JSONArray arr = obj.getJSONArray("rates");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject item = arr.getJSONObject(i);
					rate = new Rate4NewJson();
					// Each element needs numeric "rate" and "shangye" values; a missing "shangye"
					// on any element nulls the whole result.
					rate.setId(item.getString("id"));
					rate.setYears(item.getString("years"));
					rate.setRate(item.getDouble("rate"));	
					rate.setShangye(item.getDouble("shangye"));
					list.add(rate);
					rate = null;
				}
			} else {
				list = null;
			}
		} catch (Exception e) {
			list = null;
			return list;
		}
		return list;
	}

	/***
	 * 补充公积金收缴明细解析
	 * */
	public static List<BcPriDetail> getBcPriDetail(String result) {
		List<BcPriDetail> list = new ArrayList<BcPriDetail>();
		BcPriDetail bcpriDetail = null;
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getString("type").equalsIgnoreCase("S")) {
				// The string "0" in place of the array means "no supplementary records". It
				// returns null just like an error, so callers cannot tell these two cases apart.
				if (obj.getString("supplypridetail").equals("0")) {
					list = null;
				} else {
					JSONArray arr = obj.getJSONArray("supplypridetail");
					for (int i = 0; i < arr.length(); i++) {
						JSONObject item = arr.getJSONObject(i);
						bcpriDetail = new BcPriDetail();
						bcpriDetail.setUnitname(item.getString("unitname"));
						bcpriDetail.setTime(StringUtil.getDate(item.getString("time")));
						bcpriDetail.setSummary(item.getString("summary"));
						bcpriDetail.setSurplusdefhp(item.getString("surplus_def_hp"));
						list.add(bcpriDetail);
						bcpriDetail = null;
					}
				}
			} else {
				list = null;
			}
		} catch (Exception e) {
			list = null;
			return list;
		}
		return list;
	}

	/***
	 * 个人公积金信息解析
	 * */
	public static VPrivateBasicInfo getBasic(String result) {
		// One bean is reused across the loop, so with several "basic" elements the last one's
		// fields win. An empty array returns a bean with no fields set rather than null.
		VPrivateBasicInfo basicInfo = new VPrivateBasicInfo();
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getString("type").equalsIgnoreCase("S")) {
				JSONArray arr = obj.getJSONArray("basic");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject item = arr.getJSONObject(i);
					basicInfo.setName(item.getString("name"));
					basicInfo.setUnitCode(item.getString("unit_code"));
					basicInfo.setUnitName(item.getString("unit_name"));
					basicInfo.setOpenDate(item.getString("open_date"));
					basicInfo.setLastPayMonth(item.getString("last_pay_month"));
					basicInfo.setPriAccount(item.getString("pri_account"));
					basicInfo.setMonthPay(item.getString("month_pay"));
					basicInfo.setSurplusDef(item.getString("surplus_def"));
					basicInfo.setHjState(item.getString("state"));
				}
			} else {
				basicInfo = null;
			}
		} catch (Exception e) {
			basicInfo = null;
			return basicInfo;
		}
		return basicInfo;
	}

	/***
	 * 补充公积金信息解析
	 * */
	public static VPrivateBcInfo getBc(String result) {
		// As in getBasic, the last "supply" element overwrites earlier ones. A "supply" value of
		// "0" gives null, the same as a failure.
		VPrivateBcInfo bcinfo = new VPrivateBcInfo();
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getString("type").equalsIgnoreCase("S")) {
				if (obj.getString("supply").equalsIgnoreCase("0")) {
					bcinfo = null;
				} else {
					JSONArray arr = obj.getJSONArray("supply");
					for (int i = 0; i < arr.length(); i++) {
						JSONObject item = arr.getJSONObject(i);
						bcinfo.setName(item.getString("name"));
						bcinfo.setUnitName(item.getString("unit_name"));
						bcinfo.setOpenDate(item.getString("open_date"));
						bcinfo.setLastPayMonth(item.getString("last_pay_month"));
						bcinfo.setPriAccount(item.getString("pri_account"));
						bcinfo.setMonthPay(item.getString("month_pay"));
						bcinfo.setSurplusDef(item.getString("surplus_def"));
						bcinfo.setHjState(item.getString("state"));
					}
				}
			} else {
				bcinfo = null;
			}
		} catch (Exception e) {
			bcinfo = null;
			return bcinfo;
		}
		return bcinfo;
	}

	/***
	 * 状态信息解析
	 * */
	public static State getState(String result) {
		// The type and supply flag are set on this instance, but supplypridetail and queryloan go
		// through static setters on State. Those two values are therefore shared by all State
		// objects and carry over from one call to the next.
		State state = new State();
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getString("type").equalsIgnoreCase("S")) {
				state.setTyep("success");
				if (obj.getString("supply").equalsIgnoreCase("0")) {
					state.setSupply("0");
				} else {
					state.setSupply("1");
				}
				if (obj.getString("supplypridetail").equals("0")) {
					State.setSupplypridetail("0");
				} else {
					State.setSupplypridetail("1");
				}
				// queryloan becomes "1" whenever the key "dynamicdetail" is present, whatever it
				// holds, including the "0" marker.
				if (obj.has("dynamicdetail")) {
					State.setQueryloan("1");
				} else {
					State.setQueryloan("0");
				}
			} else if (obj.getString("type").equalsIgnoreCase("E")) {
				state.setTyep("error");
			}
		} catch (JSONException e) {
			return null;
		}
		return state;
	}

	/**
	 * 贷款账户信息解析
	 * */
	public static Account getAccount(String result) {
		// The last "account" element overwrites earlier ones. An empty array gives a bean with no
		// fields set.
		Account account = new Account();
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getString("type").equalsIgnoreCase("S")) {
				JSONArray arr = obj.getJSONArray("account");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject item = arr.getJSONObject(i);
					account.setAmount(item.getString("amount"));
					account.setDebt_account(item.getString("debtaccount"));
					account.setLast_month(item.getString("lastmonth"));
					account.setLimit(item.getString("limit"));
					account.setName(item.getString("name"));
					account.setOpen_date(item.getString("opendate"));
					account.setReturn_way_code(item.getString("returnwaycode"));
					account.setState(item.getString("state"));
					account.setSurplus(item.getString("surplus"));
					account.setBankname(item.getString("bankname"));
				}
			} else {
				account = null;
			}
		} catch (Exception e) {
			account = null;
			return account;
		}
		return account;
	}

	/**
	 * 动态信息解析
	 * */
	public static List<Dynamicdetail> getDynamicdetai(String result) {
		List<Dynamicdetail> list = new ArrayList<Dynamicdetail>();
		Dynamicdetail dynamicdetail = null;
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getString("type").equalsIgnoreCase("S")) {
				// A "0" in place of the array means no dynamic records and returns null.
				if (obj.getString("dynamicdetail").equals("0")) {
					list = null;
				} else {
					JSONArray arr = obj.getJSONArray("dynamicdetail");
					for (int i = 0; i < arr.length(); i++) {
						JSONObject item = arr.getJSONObject(i);
						dynamicdetail = new Dynamicdetail();
						dynamicdetail.setCorpus_happen(item.getString("corpushappen"));
						dynamicdetail.setHappen_date(item.getString("happendate"));
						dynamicdetail.setInterest_happen(item.getString("interesthappen"));
						dynamicdetail.setMonth(item.getString("month"));
						dynamicdetail.setSummary(item.getString("summary"));
						list.add(dynamicdetail);
						dynamicdetail = null;
					}
				}
			} else {
				list = null;
			}
		} catch (Exception e) {
			list = null;
			return list;
		}
		return list;
	}

	/***
	 * 贷款进度详细信息解析
	 * */
	public static List<LoanProgressDetailBean> getlnprodetail(String jsonStr) {
		List<LoanProgressDetailBean> list = new ArrayList<LoanProgressDetailBean>();
		LoanProgressDetailBean detail;
		JSONObject item;
		// A null input is caught here before parsing, unlike most methods, which rely on the
		// catch.
		if (jsonStr == null) {
			list = null;
		} else {
			try {
				JSONObject obj = new JSONObject(jsonStr);
				// Failure is marked by the section itself holding "E" instead of an array; there
				// is no separate status field.
				if (obj.getString("loanInfoDetail").equalsIgnoreCase("E")) {
					list = null;
				} else {
					JSONArray arr = obj.getJSONArray("loanInfoDetail");

					for (int i = 0; i < arr.length(); i++) {
						item = arr.getJSONObject(i);
						detail = new LoanProgressDetailBean();
						detail.setTaskStatus(item.getString("taskStatus"));
						detail.setCreatedate(item.getString("createdate"));
						detail.setTaskDetail(item.getString("taskDetail"));
						detail.setDepartmentName(item.getString("departmentName"));
						list.add(detail);
						item = null;
						detail = null;
					}
				}
				obj = null;
			} catch (Exception e) {
				list = null;
			}
		}
		return list;
	}

	/***
	 * 服务网点信息解析
	 * */
	public static List<PointInfo> getPoint(String result) {
		List<PointInfo> list = new ArrayList<PointInfo>();
		try {
			JSONObject obj = new JSONObject(result);
			// As in getlnprodetail, the string "E" in "pointinfo" marks failure and yields null.
			if (obj.getString("pointinfo").equals("E")) {
				list = null;
			} else {
				JSONArray arr = obj.getJSONArray("pointinfo");
				PointInfo pointInfo = null;
				for (int i = 0; i < arr.length(); i++) {
					pointInfo = new PointInfo();
					JSONObject item = arr.getJSONObject(i);
					pointInfo.setAddress(item.getString("address"));
					pointInfo.setDistricts(item.getString("districts"));
					pointInfo.setPoint(item.getString("point"));
					pointInfo.setNum(item.getString("num"));
					list.add(pointInfo);
					pointInfo = null;
				}
			}
			obj = null;
		} catch (Exception e) {
			list = null;
			return list;
		}
		return list;
	}

	/***
	 * 获取版本号。
	 * */
	public static String getVersionNo(String result) {
		// Returns the raw "version" string unless it equals "E" (case-insensitive). For example
		// {"version":"E"} gives null, and so does input without a "version" key.
		String versionid = null;
		try {
			JSONObject obj = new JSONObject(result);
			versionid = obj.getString("version");

		} catch (Exception e) {
			return null;
		}
		if (!versionid.equalsIgnoreCase("E")) {
			return versionid;
		}
		return null;
	}

	/***
	 * 获取新闻列表。
	 * */
	public static List<News_new> getNewsList(String result) {
		List<News_new> list = new ArrayList<News_new>();
		try {
			// The input must be a top-level array. An empty array makes getJSONObject(0) throw, so
			// it returns null rather than an empty list.
			JSONArray arr = new JSONArray(result);
			JSONObject firstJson = arr.getJSONObject(0);
			// The first element's "news" value "E" marks failure. Otherwise every element wraps
			// its fields in a nested "news" object.
			if (firstJson.getString("news").equals("E")) {
				list = null;
			} else {
				for (int i = 0; i < arr.length(); i++) {
					News_new news_new = new News_new();
					JSONObject json = arr.getJSONObject(i);
					JSONObject newsJson = json.getJSONObject("news");
					news_new.setId(newsJson.getString("id"));
					news_new.setTitle(newsJson.getString("title"));
					news_new.setPubDate(newsJson.getString("pubDate"));
					list.add(news_new);
				}
			}
		} catch (Exception e) {
			list = null;
			return list;
		}
		return list;
	}
	/***
	 * 返回数据的类型
	 * */
	public static String check(String json) {
		// Every exception is swallowed, so null means unparseable input or no "type" key. The
		// caller compares the value itself.
		String type = null;
		try {
			JSONObject obj = new JSONObject(json);
			type = obj.getString("type");
		} catch (Exception e) {
		}
		return type;
	}

	/***
	 * 返回消息字段
	 * */
	public static String checkMsg(String json) {
		// Like check, this returns null on any parse failure or a missing "msg".
		String msg = null;
		try {
			JSONObject obj = new JSONObject(json);
			msg = obj.getString("msg");
		} catch (Exception e) {
		}
		return msg;
	}
	/***
	 * 返回贷款进度消息
	 * */
	public static LoanProgressBean getLoanProgress(String json) {
		LoanProgressBean loanProgressBean = new LoanProgressBean();
		try {
			JSONObject obj = new JSONObject(json);
			// "loaninfo" equal to "E" means no loan and returns null.
			String isHasLoan = obj.getString("loaninfo");
			if (isHasLoan.equalsIgnoreCase("E")) {
				loanProgressBean = null;
			} else {
				JSONArray arr = obj.getJSONArray("loaninfo");
				
				// Only the first "loaninfo" entry is read. The applicant's name comes from the
				// first "basic" entry, so a missing "basic" array nulls the whole result.
				loanProgressBean.setCreatedate(arr.getJSONObject(0).getString("createdate"));
				loanProgressBean.setLoanTaskDetail(arr.getJSONObject(0).getString("loanTaskDetail"));
				loanProgressBean.setLoanType(arr.getJSONObject(0).getString("loanType"));
				loanProgressBean.setServicecaseid(arr.getJSONObject(0).getString("servicecaseid"));
				loanProgressBean.setStatus(arr.getJSONObject(0).getString("status"));
				JSONObject basicObj = obj.getJSONArray("basic").getJSONObject(0);
				loanProgressBean.setName(basicObj.getString("name"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			loanProgressBean = null;
		}

		return loanProgressBean;

	}
	/***
	 * 返回数据中的时间字段
	 * */
	public static String getDateTime(String json) {
		String time = null;
		try {
			JSONObject obj = new JSONObject(json);
			// The key read is "datatime". A missing key returns null after printing the stack
			// trace.
			time = obj.getString("datatime");
		} catch (JSONException e) {
			e.printStackTrace();
			time = null;
		}
		return time;
	}
	/***
	 * 返回冲还贷信息
	 * */
	public static ChongLoanBean getChongLoanBean(String json) {
		ChongLoanBean bean = new ChongLoanBean();
		try {
			JSONObject jsonObj = new JSONObject(json);
			if (jsonObj != null) {
				// Only the first "basic" element supplies the contract fields. The "chr" array
				// supplies one ChongPersonInfo per entry, in array order.
				JSONObject basicObj = jsonObj.getJSONArray("basic").getJSONObject(0);
				if (basicObj != null) {
					bean.setId(basicObj.getString("wts_code"));
					bean.setDate(basicObj.getString("sign_date"));
					bean.setBank(basicObj.getString("bank_code"));
					bean.setChong_loan_type(basicObj.getString("chd_type"));
					bean.setLoan_type(basicObj.getString("debt_type"));
					bean.setGjj_account(basicObj.getString("debt_account"));
					bean.setBusiness_accout(basicObj.getString("c_debt_account"));
					// A missing "chr" array throws, and the whole bean becomes null, even though
					// the basic fields were already set.
					JSONArray arr = jsonObj.getJSONArray("chr");
					List<ChongPersonInfo> list = new ArrayList<ChongPersonInfo>();
					if (arr != null) {
						for (int i = 0; i < arr.length(); i++) {
							ChongPersonInfo info = new ChongPersonInfo();
							JSONObject obj = arr.getJSONObject(i);
							info.setSequence(obj.getString("hk_order"));
							info.setName(obj.getString("name"));
							info.setApply_relation(obj.getString("relation_code"));
							info.setDate(obj.getString("begin_date"));
							list.add(info);
						}
						bean.setList(list);
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}

		return bean;
	}
	
	/***
	 * 返回个人基本信息里面的个人账号
	 * */
	public static String getPriAccount(String json) {
		String account = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Reads pri_account from the first "basic" element only. A missing array or an empty
			// one gives null.
			account = jsonObject.getJSONArray("basic").getJSONObject(0).getString("pri_account");
		} catch (JSONException e) {
			e.printStackTrace();
			account = null;
		}
		return account;
	}
	
	/***
	 * 返回能投票的单位列表
	 * */
	public static List<VoteCompany> getCompanyList(String json) {
		// No status field is checked. Any JSONException, such as a missing "unit_list", gives
		// null, while an empty "unit_list" gives an empty list.
		List<VoteCompany> companyList = new ArrayList<VoteCompany>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("unit_list");
			for (int i = 0; i < jsonArray.length(); i++) {
				VoteCompany company = new VoteCompany();
				JSONObject obj = jsonArray.getJSONObject(i);
				company.setId(obj.getString("unit_code"));
				company.setName(obj.getString("unit_name"));
				companyList.add(company);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			companyList = null;
		}
		return companyList;
	}
}
