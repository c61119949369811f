/*
 * Bean wrapping a list of RecommendEntity items with a custom message, description and type, and
 * able to pick out the items marked selected.
 */
package com.obdario.model.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.ArrayList;

public class RecommendList extends BaseBean {
	
	private static final long serialVersionUID = 1L;
	private String custom_msg = "";
	private String description = "";
	private String type ="";
	private ArrayList<RecommendEntity> recommendEntities = null;
	
	/**
	 * Sets only the message and the list; description and type keep their empty-string defaults.
	 */
	public RecommendList(String custom_msg, ArrayList<RecommendEntity> recommendEntities) {
		super();
		this.custom_msg = custom_msg;
		this.recommendEntities = recommendEntities;
	}
	
	public String getCustom_msg() {
		return custom_msg;
	}

	public String getDescription() {
		return description;
	}

	public ArrayList<RecommendEntity> getRecommendEntities() {
		return recommendEntities;
	}
	/**
	 * 获得选中的列表
	 * @return
	 */
	 public ArrayList<RecommendEntity> getSelectedRecommendEntities(){
		 // Starts from the field, so a null list returns null. Otherwise a fresh list receives, in
		 // order, each entity whose isSelected() is true. For example, three items with only the
		 // second selected yield a one-item list, and the stored list is left untouched.
		 ArrayList<RecommendEntity> entities = recommendEntities;
		 if (recommendEntities!=null) {
			 entities = new ArrayList<RecommendEntity>();
			 for(RecommendEntity entity : recommendEntities){
				 if (entity.isSelected()) {
					 entities.add(entity);
				 }
			 }
		 }
		 return entities;
	 }
	
	public String getType() {
		return type;
	}



	public void setCustom_msg(String custom_msg) {
		this.custom_msg = custom_msg;
	}



	public void setDescription(String description) {
		this.description = description;
	}



	public void setRecommendEntities(ArrayList<RecommendEntity> recommendEntities) {
		this.recommendEntities = recommendEntities;
	}

	public void setType(String type) {
		this.type = type;
	}

	public RecommendList() {
	}
	
}
