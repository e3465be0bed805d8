/*
 * Maps a logistics route, given by kernel type, business type, model code and start and end areas,
 * to either an asset image name (type 1) or a one-character direction word, 入 or 出 (type 2). A
 * single if/else chain is tested top to bottom and the first matching branch wins, so the more
 * specific business-type checks must stay above the broader area-only checks. Any route that
 * matches nothing gets the generic static image.
 */
package com.synotor.app.wisdomcheck.utils;

/**
 * 物流向导->静态图的判断
 */
public class WuLiuGuidUtil {
	
	/**
	 * 向导判断
	 * type 为1时，取的是静态地址(assets)  为2时，取动态地址(文字说明)
	 */
	public static String distinguish(String KERNEL_TYPE, String KERNEL_BIZ_TYPE, String KERNEL_BIZ_MODEL_CODE, String BEG_AREA, String END_AREA, int type){
		// Stays null, and is returned as null, when type is neither 1 nor 2 or when a comparison
		// throws.
		String fileStr = null;
		// A null argument that is reached by equals throws NullPointerException, which is caught
		// here so the method returns null instead of failing.
		try {
		// Example: P, KA17, T01701, RG01, RG03 gives gif_a1_b1.gif; change KA17 to any other value
		// and the same areas fall to the broader P RG01-to-RG03 branch below, giving
		// gif_a1_h1.gif.
		if(KERNEL_TYPE.equals("P") && KERNEL_BIZ_TYPE.equals("KA17") && KERNEL_BIZ_MODEL_CODE.equals("T01701") 
				&& BEG_AREA.equals("RG01") && END_AREA.equals("RG03")){
			//模式A-B
			if(type == 1){
				fileStr = "gif_a1_b1.gif";
			}else if (type == 2) {
				fileStr = "入";
			}
		}
		else if(KERNEL_TYPE.equals("P") && KERNEL_BIZ_TYPE.equals("KA17") && KERNEL_BIZ_MODEL_CODE.equals("T01701") 
				&& BEG_AREA.equals("RG03") && END_AREA.equals("RG01")){
			//模式B-A
			if(type == 1){
				fileStr = "gif_b2_a2.gif";
			}else if (type == 2) {
				fileStr = "出";
			}
		}
		else if(KERNEL_TYPE.equals("P") && BEG_AREA.equals("RG01") && END_AREA.equals("RG03")){
			//模式Q-H
			if(type == 1){
				fileStr = "gif_a1_h1.gif";
			}else if (type == 2) {
				fileStr = "入";
			}
		}
		else if(KERNEL_TYPE.equals("P") && BEG_AREA.equals("RG03") && END_AREA.equals("RG01")){
			//模式H-Q
			if(type == 1){
				fileStr = "gif_h2_a2.gif";
			}else if (type == 2) {
				fileStr = "出";
			}
		}
		else if(KERNEL_TYPE.equals("P") && KERNEL_BIZ_TYPE.equals("KA18") && KERNEL_BIZ_MODEL_CODE.equals("T01801") 
				&& BEG_AREA.equals("RG03") && END_AREA.equals("RG04")){
			//模式I-C
			if(type == 1){
				fileStr = "gif_ic1.gif";
			}else if (type == 2) {
				fileStr = "出";
			}
		}
		else if(KERNEL_TYPE.equals("P") && KERNEL_BIZ_TYPE.equals("KA04") && (KERNEL_BIZ_MODEL_CODE.equals("T0400") || KERNEL_BIZ_MODEL_CODE.equals("T0404"))
				&& BEG_AREA.equals("RG03") && END_AREA.equals("RG04")){
			//模式I-E
			if(type == 1){
				fileStr = "gif_ie1.gif";
			}else if (type == 2) {
				fileStr = "出";
			}
		}
		else if(KERNEL_TYPE.equals("P") && BEG_AREA.equals("RG04") && END_AREA.equals("RG03")){
			if(type == 1){
				fileStr = "gif_oe2.gif";
			}else if (type == 2) {
				fileStr = "入";
			}
		}
		else if(KERNEL_TYPE.equals("P") && BEG_AREA.equals("RG04") && END_AREA.equals("RG01")){
			//模式D-Q
			if(type == 1){
				fileStr = "gif_d2_a2.gif";
			}else if (type == 2) {
				fileStr = "出";
			}
		}
		else if(KERNEL_TYPE.equals("P") && BEG_AREA.equals("RG01") && END_AREA.equals("RG04")){
			//模式Q-H-D
			if(type == 1){
				fileStr = "gif_a1_h1_e1.gif";
			}else if (type == 2) {
				fileStr = "入";
			}
		}
		else if(KERNEL_TYPE.equals("Q") && BEG_AREA.equals("RG01") && END_AREA.equals("RG02")){
			//模式I-A
			if(type == 1){
				fileStr = "gif_ia1.gif";
			}else if (type == 2) {
				fileStr = "入";
			}
		}
		else if(KERNEL_TYPE.equals("Q") && BEG_AREA.equals("RG02") && END_AREA.equals("RG01")){
			//模式A-O
			if(type == 1){
				fileStr = "gif_oa2.gif";
			}else if (type == 2) {
				fileStr = "出";
			}
		}
		else if(KERNEL_TYPE.equals("Q") && BEG_AREA.equals("RG03") && END_AREA.equals("RG02")){
			//模式H-O
			if(type == 1){
				fileStr = "gif_oh2.gif";
			}else if (type == 2) {
				fileStr = "出";
			}
		}
		else if(KERNEL_TYPE.equals("Q") && BEG_AREA.equals("RG02") && END_AREA.equals("RG03")){
			//模式I-H
			if(type == 1){
				fileStr = "gif_ih1.gif";
			}else if (type == 2) {
				fileStr = "入";
			}
		}
		else if(KERNEL_TYPE.equals("Q") && BEG_AREA.equals("RG04") && END_AREA.equals("RG02")){
			//模式D-O
			if(type == 1){
				fileStr = "gif_od2.gif";
			}else if (type == 2) {
				fileStr = "出";
			}
		}
		else if(KERNEL_TYPE.equals("Q") && BEG_AREA.equals("RG02") && END_AREA.equals("RG04")){
			//模式I-H-E
			if(type == 1){
				fileStr = "gif_h1_e1.gif";
			}else if (type == 2) {
				fileStr = "入";
			}
		}
		else if(KERNEL_TYPE.equals("Q") && BEG_AREA.equals("RG04") && END_AREA.equals("RG01")){
			//模式D-A
			if(type == 1){
				fileStr = "gif_d2_a2.gif";
			}else if (type == 2) {
				fileStr = "出";
			}
		}
		else {
			// Reached for any unmatched combination, including a kernel type other than P or Q.
			if(type == 1){
				fileStr = "jingtaitu.jpg";
			}else if (type == 2) {
				fileStr = "";
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileStr;
	}
}
