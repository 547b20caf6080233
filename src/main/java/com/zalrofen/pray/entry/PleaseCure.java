/*
 * Holds one BaseEntry record of six String fields: id, qf_xm, qf_sex, hf_date, hf_result and
 * sick_name. Each is read and written through a plain getter and setter with no validation or
 * conversion, so values arrive exactly as their source supplied them.
 */
package com.zalrofen.pray.entry;

public class PleaseCure extends BaseEntry {

	private	String	id;			//他是这条消息的id
	private String qf_xm;		//提问者姓名
	private String qf_sex;		//提问者性别
	private String hf_date;		//回复时间
	private String hf_result;	//回复结果
	private String sick_name;	//病症
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getQf_sex() {
		return qf_sex;
	}
	public void setQf_sex(String qf_sex) {
		this.qf_sex = qf_sex;
	}
	public String getHf_date() {
		return hf_date;
	}
	public void setHf_date(String hf_date) {
		this.hf_date = hf_date;
	}
	public String getHf_result() {
		return hf_result;
	}
	public void setHf_result(String hf_result) {
		this.hf_result = hf_result;
	}
	public String getSick_name() {
		return sick_name;
	}
	public void setSick_name(String sick_name) {
		this.sick_name = sick_name;
	}
	public String getQf_xm() {
		return qf_xm;
	}
	public void setQf_xm(String qf_xm) {
		this.qf_xm = qf_xm;
	}
	
	
	
}
