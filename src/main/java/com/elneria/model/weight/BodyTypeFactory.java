/*
 * Maps a body-type code from 1 to 9 to one of nine icons, either as a compiled drawable resource
 * id from a black or a blue set, or as a PNG path inside a theme's unpacked folder. The three
 * methods share no state, and each switches on the same code independently. Callers pick the
 * method by the look they need. The path method reads icon names from the theme model, so it
 * depends on that model being fully loaded.
 */
package com.elneria.model.weight;

import com.elneria.R;
import com.elneria.model.theme.ThemeModel;

/**
 * Every method is static and keeps no fields, so it is called without creating an instance.
 */
public class BodyTypeFactory {
	/**
	 * Returns the selected icon from the black set; the parameter is used only as the switch key,
	 * so code 3 yields bodyitem_new_black3_selected.
	 */
	public static int getBodyTypeBlackImgRes(int gender){
		int bodyType;
    	switch (gender) {
		case 1:
			bodyType = R.drawable.bodyitem_new_black1_selected;
			break;
		case 2:
			bodyType = R.drawable.bodyitem_new_black2_selected;
			break;
		case 3:
			bodyType = R.drawable.bodyitem_new_black3_selected;
			break;
		case 4:
			bodyType = R.drawable.bodyitem_new_black4_selected;
			break;
		case 5:
			bodyType = R.drawable.bodyitem_new_black5_selected;
			break;
		case 6:
			bodyType = R.drawable.bodyitem_new_black6_selected;
			break;
		case 7:
			bodyType = R.drawable.bodyitem_new_black7_selected;
			break;
		case 8:
			bodyType = R.drawable.bodyitem_new_black8_selected;
			break;
		case 9:
			bodyType = R.drawable.bodyitem_new_black9_selected;
			break;
		default:
			bodyType = 4;
			break;
		}
    	return bodyType;
	}
	
	/**
	 * Same mapping as the black variant but over the bodyitem_new set; the two switches are
	 * independent, so a new code must be added to both.
	 */
	public static int getBodyTypeBlueImgRes(int gender){
		int bodyType;
    	switch (gender) {
		case 1:
			bodyType = R.drawable.bodyitem_new1_selected;
			break;
		case 2:
			bodyType = R.drawable.bodyitem_new2_selected;
			break;
		case 3:
			bodyType = R.drawable.bodyitem_new3_selected;
			break;
		case 4:
			bodyType = R.drawable.bodyitem_new4_selected;
			break;
		case 5:
			bodyType = R.drawable.bodyitem_new5_selected;
			break;
		case 6:
			bodyType = R.drawable.bodyitem_new6_selected;
			break;
		case 7:
			bodyType = R.drawable.bodyitem_new7_selected;
			break;
		case 8:
			bodyType = R.drawable.bodyitem_new8_selected;
			break;
		case 9:
			bodyType = R.drawable.bodyitem_new9_selected;
			break;
		default:
			bodyType = 4;
			break;
		}
    	return bodyType;
	}
	

	/**
	 * Builds zipPath + "/" + icon name + ".png"; for example a zip path of /t and an icon name a
	 * for code 1 gives /t/a.png. A null theme model or any null link in the getter chain throws
	 * NullPointerException, since nothing here checks for it.
	 */
	public static String getBodyTypeBlackImgFilePath(int gender, ThemeModel mThemeModel){
		String bodyType;
		switch (gender) {
			case 1:
				bodyType = mThemeModel.getZipPath()+"/"+mThemeModel.getHomePage()
						.getFeedArea().getAnalyzeReportModule().getReportTopArea().getAdultBodyTypeIcon()
						.getBodyTypeIcon_YXFP_1()+".png";
				break;
			case 2:
				bodyType = mThemeModel.getZipPath()+"/"+mThemeModel.getHomePage()
						.getFeedArea().getAnalyzeReportModule().getReportTopArea().getAdultBodyTypeIcon()
						.getBodyTypeIcon_FP_2()+".png";
				break;
			case 3:
				bodyType = mThemeModel.getZipPath()+"/"+mThemeModel.getHomePage()
						.getFeedArea().getAnalyzeReportModule().getReportTopArea().getAdultBodyTypeIcon()
						.getBodyTypeIcon_JRXFP_3()+".png";
				break;
			case 4:
				bodyType = mThemeModel.getZipPath()+"/"+mThemeModel.getHomePage()
						.getFeedArea().getAnalyzeReportModule().getReportTopArea().getAdultBodyTypeIcon()
						.getBodyTypeIcon_QFDLX_4()+".png";
				break;
			case 5:
				bodyType = mThemeModel.getZipPath()+"/"+mThemeModel.getHomePage()
						.getFeedArea().getAnalyzeReportModule().getReportTopArea().getAdultBodyTypeIcon()
						.getBodyTypeIcon_BZX_5()+".png";
				break;
			case 6:
				bodyType = mThemeModel.getZipPath()+"/"+mThemeModel.getHomePage()
						.getFeedArea().getAnalyzeReportModule().getReportTopArea().getAdultBodyTypeIcon()
						.getBodyTypeIcon_BZJRX_6()+".png";
				break;
			case 7:
				bodyType = mThemeModel.getZipPath()+"/"+mThemeModel.getHomePage()
						.getFeedArea().getAnalyzeReportModule().getReportTopArea().getAdultBodyTypeIcon()
						.getBodyTypeIcon_PSX_7()+".png";
				break;
			case 8:
				bodyType = mThemeModel.getZipPath()+"/"+mThemeModel.getHomePage()
						.getFeedArea().getAnalyzeReportModule().getReportTopArea().getAdultBodyTypeIcon()
						.getBodyTypeIcon_PSJRX_8()+".png";
				break;
			case 9:
				bodyType = mThemeModel.getZipPath()+"/"+mThemeModel.getHomePage()
						.getFeedArea().getAnalyzeReportModule().getReportTopArea().getAdultBodyTypeIcon()
						.getBodyTypeIcon_JRFDX_9()+".png";
				break;
			// Codes outside 1 to 9, including 0 and negatives, fall back to the code 1 icon, so a
			// path is still returned whenever the chain resolves.
			default:
				bodyType = mThemeModel.getZipPath()+"/"+mThemeModel.getHomePage()
						.getFeedArea().getAnalyzeReportModule().getReportTopArea().getAdultBodyTypeIcon()
						.getBodyTypeIcon_YXFP_1()+".png";
				break;
		}
		return bodyType;
	}
}
