/*
 * Maps body-type codes 1 to 9 to figure drawables and label strings. The figure getters pick the
 * blue set for TYPE_WEIGHT and the orange set for any other type. They turn a code into an array
 * index by subtracting one, after mapping any code of 10 or more to 5. getBodyTypeStrInner picks a
 * label by code and, for some codes, by age over 60 or by sex equal to 1.
 */
package com.elneria.v2.domain;

import com.elneria.R;

public class BodyTypeArray {
	public static final int TYPE_WEIGHT = 1;    //蓝色人形
   public static final int TYPE_SPORT = 2;     //橙色人形

    /**
     * Each figure array holds nine entries, indexed from 0 for body-type codes 1 to 9.
     */
    public static final int[] BODYTYPE_BOY_BLUE = new int[]{R.drawable.bodyitem_boy_1,R.drawable.bodyitem_boy_2,
    									R.drawable.bodyitem_boy_3,R.drawable.bodyitem_boy_4,R.drawable.bodyitem_boy_5,
    									R.drawable.bodyitem_boy_6,R.drawable.bodyitem_boy_7,R.drawable.bodyitem_boy_8,
    									R.drawable.bodyitem_boy_9};
    public static final int[] BODYTYPE_BOY_ORANGE = new int[]{R.drawable.bodyitem_boy_11,R.drawable.bodyitem_boy_22,
    									R.drawable.bodyitem_boy_33,R.drawable.bodyitem_boy_44,R.drawable.bodyitem_boy_55,
    									R.drawable.bodyitem_boy_66,R.drawable.bodyitem_boy_77,R.drawable.bodyitem_boy_88,
    									R.drawable.bodyitem_boy_99};

    /**
     * 
     * 女性人形
     */
    public static final int[] BODYTYPE_GIRL_BLUE = new int[]{R.drawable.bodyitem_girl_1,R.drawable.bodyitem_girl_2,
		R.drawable.bodyitem_girl_3,R.drawable.bodyitem_girl_4,R.drawable.bodyitem_girl_5,
		R.drawable.bodyitem_girl_6,R.drawable.bodyitem_girl_7,R.drawable.bodyitem_girl_8,
		R.drawable.bodyitem_girl_9};
    public static final int[] BODYTYPE_GIRL_ORANGE = new int[]{R.drawable.bodyitem_girl_11,R.drawable.bodyitem_girl_22,
									    				R.drawable.bodyitem_girl_33,R.drawable.bodyitem_girl_44,R.drawable.bodyitem_girl_55,
									    				R.drawable.bodyitem_girl_66,R.drawable.bodyitem_girl_77,R.drawable.bodyitem_girl_88,
									    				R.drawable.bodyitem_girl_99};
     /**
     * 文字背景：0-on 1-off
     */
    public static final int[] BODYTYPE_DOWNTEXTBG = new int[]{R.drawable.body_item_down_bg_on,R.drawable.body_item_down_bg_off};
    
    public static int getBoyimage(int type,int i){
    	// Codes of 10 or more show figure 5. Codes below 1 produce a negative index, which throws
    	// ArrayIndexOutOfBoundsException. For example, i = 12 becomes 5 and returns
    	// BODYTYPE_BOY_BLUE[4] for TYPE_WEIGHT.
    	if(i >=10){
    		i = 5;
    	}
    	if(type == TYPE_WEIGHT){
    		return BODYTYPE_BOY_BLUE[i-1];
    	}else{
    		return BODYTYPE_BOY_ORANGE[i-1];
    	}		
    }
    
    
    public static int getGirlimage(int type,int i){
    	// Uses the same clamping as getBoyimage: for example, i = 3 with TYPE_SPORT returns
    	// BODYTYPE_GIRL_ORANGE[2].
    	if(i >=10){
    		i = 5;
    	}
    	if(type == TYPE_WEIGHT){
    		return BODYTYPE_GIRL_BLUE[i-1];
    	}else{
    		return BODYTYPE_GIRL_ORANGE[i-1];
    	}
    }
    
    
    public static int getDownTextbg(boolean betrue){
    	if(betrue){
    		return BODYTYPE_DOWNTEXTBG[0];
    	}else{
    		return BODYTYPE_DOWNTEXTBG[1];
    	}
    	
    }
    
    
    /**
     * 根据体型、性别和年龄返回体型名称
     */
    public static String getBodyTypeStrInner(int type,int sex,int age){
        // Codes outside 1 to 9 match no case and return this default label.
        String str ="机器错误";
        switch(type){
        	case 1:
        		// The age test is strictly greater than 60, so an age of exactly 60 takes the else
        		// branch.
        		if(age>60){
        			str = "隐性肥胖";
        		}else{
        			str = "隐性胖";
        		}
        		break;
        	case 2:
        		if(age>60){
        			str = "肥胖型";
        		}else{
        			str = "偏胖型";
        		}
        		break;
        	case 3:
        		// Only sex == 1 selects the first label. Every other value gets the second.
        		if(sex==1){
        			str = "肌肉型偏胖";
        		}else{
        			str = "运动型偏胖";
        		}
        		break;
        	case 4:
        		str = "缺乏锻炼型";
        		break;
        	case 5:
        		str = "标准型";
        		break;
        	case 6:
        		if(sex==1){
        			str = "标准肌肉型";
        		}else{
        			str = "标准运动型";
        		}
        		break;
        	case 7:
        		if(age>60){
        			str = "消瘦型";
        		}else{
        			str = "偏瘦型";
        		}
        		break;
        	case 8:
        		if(sex==1){
        			str = "偏瘦肌肉型";
        		}else{
        			str = "偏瘦运动型";
        		}
        		break;	
        	case 9:
        		// Code 9 checks age first: above 60 the label is the same for both sexes, and only
        		// at 60 or below does sex pick between two labels.
        		if(age>60){
        			str = "肌肉型";
        		}else{
        			if(sex==1){
        				str = "肌肉发达型";
        			}else{
        				str = "运动健美型";
        			}	
        		}
        		break;			
        }
        return str;
    }
	


}
