/*
 * Turns a small integer index into a fixed event code and reports it through
 * StatisticsManager.statistics. There is one method per kind of user action: click, delete, yes,
 * no, note and walk info. Each method is a switch where the index picks the event code. The call
 * always passes group code 30100 (40500 in infoWalkInfo), a count of 1 and an empty string.
 * Nothing is kept between calls. The same index maps to a different code in each method: index 38
 * gives 30190 on click and 30191 on delete. Indexes with no case send nothing, except in
 * infoS3Note, which falls back to a default code.
 */
package com.elneria.utils;

import com.elneria.app.ElneriaApplication;
import com.elneria.statistics.StatisticsManager;

/**
 * Every member is static and the class holds no fields, so calls can be made in any order and
 * never depend on one another.
 */
public class StatUtils {

  /**
   * Returns 29 for index 6, 30 for index 7, and -1 for every other index, so callers can use -1 to
   * tell that no type is mapped.
   */
  public static int getType(int index){
      int type = -1;
      switch(index){
      case 6:
      	type = 29;
      	break;
      case 7:
      	type = 30;
      	break;
      }
    return type;
  }
  /**
   * Reports a click for the given index. A null application returns at once and sends nothing. An
   * index with no case, such as 1 or 7, also sends nothing.
   */
  public static void handlerStatistiscsClick(int index,ElneriaApplication mElneriaApplication){
	  if(mElneriaApplication==null)return;
	  
	  // Each case makes exactly one call and then breaks. Only 21 and 56 share a body, so every
	  // other index records a single distinct code.
	  switch(index){
      case 0:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30109,1, "");
          break;
      case 5:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30108,1, "");
          break;
      case 8:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30115,1, "");
          break;
      case 9:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30116,1, "");
          break;
      case 10:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30114,1, "");
          break;
      case 17:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30113,1, "");
          break;
      case 18:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30112,1, "");
          break;
      case 20:
         	StatisticsManager.statistics(mElneriaApplication, 30100, 30110,1, "");
             break; 
      // Indexes 21 and 56 fall through to the same code 30111, so clicks on either are counted as
      // one event.
      case 21:
      case 56:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30111,1, "");
          break; 
      case 22:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30117,1, "");
          break;
      case 26:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30142,1, "");
          break;
      case 27:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30144,1, "");
          break;
      case 28:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30146,1, "");
          break;          
      case 38:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30190,1, "");
          break;
      case 39:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30193,1, "");
          break;
      case 40:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30195,1, "");
          break;
      case 42:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30201,1, "");
          break;
      case 51:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30236,1, "");
          break;
      case 52:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30239,1, "");
          break;
      case 53:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30242,1, "");
          break;  
      case 54:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30247,1, "");
          break; 
      case 55:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30249,1, "");
          break; 
      case 57:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30255,1, "");
          break; 
      case 58:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30251,1, "");
          break; 
      case 59:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30253,1, "");
          break;  
      case 60:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30259,1, "");
          break; 
      }
  }
  /**
   * Reports a delete for the index, with the same null guard as the click method and no call for
   * unlisted indexes. It covers every index the click method covers, plus more that appear only
   * here, such as 7, 15, 16 and 29 to 37. Each delete code differs from the click code for the
   * same index, e.g. index 0 gives 30109 on click and 30119 here.
   */
  public static void handlerStatistiscsDelete(int index,ElneriaApplication mElneriaApplication){
	  if(mElneriaApplication==null)return;
	  
	  switch(index){
      case 0:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30119,1, "");
          break;
	case 5:
		StatisticsManager.statistics(mElneriaApplication, 30100, 30118,1, "");
		break;
	case 7:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30128,1, "");
          break;
      case 8:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30125,1, "");
          break;
      case 9:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30126,1, "");
          break;
      case 10:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30124,1, "");
          break;
      case 15:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30130,1, "");
          break;	
      case 16:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30129,1, "");
          break;
      case 17:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30123,1, "");
          break;
      case 18:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30122,1, "");
          break;
      case 20:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30120,1, "");
          break;
      // Like the click method, 21 and 56 share one code here, 30121, so deletes from both are
      // counted together.
      case 21:
      case 56:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30121,1, "");
          break;
      case 22:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30127,1, "");
          break;
      case 23:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30131,1, "");
        break;
      case 26:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30143,1, "");
          break;
      case 27:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30145,1, "");
          break;
      case 28:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30147,1, "");
          break;
      case 29:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30154,1, "");
          break;
      case 30:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30157,1, "");
          break;
      case 31:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30168,1, "");
        break;
      case 32:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30172,1, "");
          break;
      case 33:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30180,1, "");
          break;
      case 34:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30184,1, "");
          break;
	case 35:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30160,1, "");
          break;
	case 36:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30164,1, "");
          break;
	case 37:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30176,1, "");
          break;
	case 38:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30191,1, "");
          break;
	case 39:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30194,1, "");
          break;
	case 40:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30196,1, "");
          break;
	case 41:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30200,1, "");
          break;
	case 42:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30202,1, "");
          break;
	case 43:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30206,1, "");
          break;
	case 44:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30210,1, "");
          break;
	case 45:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30214,1, "");
          break;
	case 46:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30218,1, "");
          break;
	case 47:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30222,1, "");
          break;
	case 48:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30226,1, "");
          break;
          case 49:
        	StatisticsManager.statistics(mElneriaApplication, 30100, 30228,1, "");
        	break;
          case 51:
          	StatisticsManager.statistics(mElneriaApplication, 30100, 30237,1, "");
              break;
          case 52:
          	StatisticsManager.statistics(mElneriaApplication, 30100, 30240,1, "");
              break;  
          case 53:
          	StatisticsManager.statistics(mElneriaApplication, 30100, 30243,1, "");
              break; 
          case 54:
          	StatisticsManager.statistics(mElneriaApplication, 30100, 30248,1, "");
              break; 
          case 55:
          	StatisticsManager.statistics(mElneriaApplication, 30100, 30250,1, "");
              break; 
          case 57:
          	StatisticsManager.statistics(mElneriaApplication, 30100, 30256,1, "");
              break;
          case 58:
          	StatisticsManager.statistics(mElneriaApplication, 30100, 30252,1, "");
              break; 
          case 59:
          	StatisticsManager.statistics(mElneriaApplication, 30100, 30254,1, "");
              break;
          case 60:
          	StatisticsManager.statistics(mElneriaApplication, 30100, 30260,1, "");
              break;
          case 61:
          	StatisticsManager.statistics(mElneriaApplication, 30100, 30258,1, "");
              break;
      }
  }
  /**
   * Reports the no answer for indexes 7, 15, 16, 23, 29 to 37, 41 and 43 to 48, and returns early
   * when the application is null. Any other index, such as 0, sends nothing.
   */
  public static void infoS3No(int index,ElneriaApplication mElneriaApplication){
	  if(mElneriaApplication==null)return;
	  
	  switch(index){
      case 7:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30136,1, "");
          break;
	case 15:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30138,1, "");
          break;
	case 16:
  	StatisticsManager.statistics(mElneriaApplication, 30100, 30134,1, "");
      break;
	case 23:
  	StatisticsManager.statistics(mElneriaApplication, 30100, 30140,1, "");
      break;
      case 29:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30152,1, "");
          break;
      case 30:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30156,1, "");
          break;
      case 31:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30166,1, "");
        break;
      case 32:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30170,1, "");
          break;
      case 33:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30178,1, "");
          break;
      case 34:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30182,1, "");
          break;
      case 35:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30159,1, "");
          break;
      case 36:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30162,1, "");
          break;
      case 37:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30174,1, "");
          break;
      case 41:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30199,1, "");
          break;
      case 43:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30204,1, "");
          break;
      case 44:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30208,1, "");
          break;
      case 45:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30212,1, "");
          break;
      case 46:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30216,1, "");
          break;
      case 47:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30220,1, "");
          break;
      case 48:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30224,1, "");
          break;
      }
  }
  /**
   * Always reports exactly one event. eventId starts at 30149 and a case only replaces it, so an
   * index with no case (for example 7, 30 or 35) is recorded as 30149, while 16 becomes 30150.
   * Unlike the three methods above, there is no null check on the application; it is handed on as
   * given.
   */
  public static void infoS3Note(int index,ElneriaApplication mElneriaApplication){
	  int eventId = 30149;
	  switch(index){
      case 16:
    	  eventId = 30150;
          break;
      case 23:
    	  eventId = 30192;
          break;
      case 29:
    	  eventId = 30153;
        break;
      case 36:
      	eventId = 30163;
          break;
      case 37:
    	  eventId = 30175;
          break;
      case 31:
    	  eventId = 30167;
        break;
      case 32:
    	  eventId = 30171;
          break;
      case 33:
    	  eventId = 30179;
          break;
      case 34:
    	  eventId = 30183;
          break;
      // 43-48 只记录各自事件
      case 43:
    	  eventId = 30205;
          break;
      case 44:
    	  eventId = 30209;
          break;
      case 45:
    	  eventId = 30213;
          break;
      case 46:
    	  eventId = 30217;
          break;
      case 47:
    	  eventId = 30221;
          break;
      case 48:
    	  eventId = 30225;
          break;
	// Leaves the starting code 30149 in place. Because each case only assigns and breaks, the
	// order of the cases above has no effect on the result.
	default: 
        break;
      }
	  // Runs after the switch for every index, which is why this method, unlike its neighbours,
	  // never sends nothing.
	  StatisticsManager.statistics(mElneriaApplication, 30100, eventId,1, "");
  }
  /**
   * Reports the yes answer for the same index set as infoS3No, each with its own code, e.g. index
   * 7 gives 30135 here and 30136 in infoS3No. Unlisted indexes send nothing, and the application
   * is passed on without a null check.
   */
  public static void infoS3Yes(int index,ElneriaApplication mElneriaApplication){
	  switch(index){
      case 7:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30135,1, "");
          break;
	case 15:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30137,1, "");
          break;
	case 16:
  	StatisticsManager.statistics(mElneriaApplication, 30100, 30133,1, "");
      break;
	case 23:
  	StatisticsManager.statistics(mElneriaApplication, 30100, 30139,1, "");
      break;
      case 29:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30151,1, "");
          break;
      case 30:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30155,1, "");
          break;
      case 31:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30165,1, "");
        break;
      case 32:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30169,1, "");
          break;
      case 33:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30177,1, "");
          break;
      case 34:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30181,1, "");
          break;
      case 35:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30158,1, "");
          break;
      case 36:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30161,1, "");
          break;
      case 37:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30173,1, "");
          break;
      case 41:
      	StatisticsManager.statistics(mElneriaApplication, 30100, 30198,1, "");
          break;
      case 43:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30203,1, "");
          break;
      case 44:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30207,1, "");
          break;
      case 45:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30211,1, "");
          break;
      case 46:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30215,1, "");
          break;
      case 47:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30219,1, "");
          break;
      case 48:
    	  StatisticsManager.statistics(mElneriaApplication, 30100, 30223,1, "");
          break;
      }
  }

	/**
	 * Uses group 40500 instead of 30100 and covers only indexes 0 to 3, where the code is 40502
	 * plus the index. For example, index 2 gives 40504. Any other index sends nothing, and there
	 * is no null check on the application.
	 */
	public static void infoWalkInfo(int index,ElneriaApplication mElneriaApplication){
		  switch(index){
	      case 0:
	    	  StatisticsManager.statistics(mElneriaApplication, 40500, 40502,1, "");
	          break;
	      case 1:
	    	  StatisticsManager.statistics(mElneriaApplication, 40500, 40503,1, "");
	          break;
	      case 2:
	    	  StatisticsManager.statistics(mElneriaApplication, 40500, 40504,1, "");
	          break;
	      case 3:
	    	  StatisticsManager.statistics(mElneriaApplication, 40500, 40505,1, "");
	          break;
	      }
	  }
}
