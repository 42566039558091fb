package com.galrifen.icaddie.item;

import android.graphics.Color;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

public class GameHelper {
	
	//1.圖表的顏色	
	//2.處裡成績
	//3.排序
	
	public ArrayList<Map<String,Object>> gameScore ;
	
	public Boolean IsLocalCard;
	
	public int IsMatch;
	public ArrayList<Integer> Group1;
	public ArrayList<Integer> Group2;
	public ArrayList<Hole> gameHole;	
	public ArrayList<UserCardScore> cardScore;	
	
	//設定
	public int Birdie;
	public ArrayList<Map<String,Integer>>  lets;
	
	public void processGame4Score2()
	{
		
		ArrayList<Map<String,Integer>> arrays = getLoopArray();
		//刷新陣列
		if(IsLocalCard){refreshLocalCard();}
		int i=0;int g=0;int leader=0;int tmp=0;
		
		// Group1 must not be empty. Its first index is the leader, and Group2 holds the opponents.
		leader = Group1.get(0);
		ArrayList<Integer> opposite = null;
		opposite = (ArrayList<Integer>) Group2;
		
		ArrayList<Integer> hdcps = new ArrayList<Integer>();
		
		for (Hole row : gameHole) {
			hdcps.add(row.HDCP);
		}
		//洞的索引跨所有區段累加
		int _i=0;
		for(int h=0;h<arrays.size();h++)		
		{ 
			Map<String,Integer> map =  arrays.get(h);
			for(int _j=map.get("start");_j<=map.get("end");_j++)
			{				
				if(checkIsZero(_j) )
				{					
					// A zero check here ends the whole method at once, so later holes stay
					// unscored and sortWithHole below is not called.
					return; 
				}
				int par;
				try {
					gameScore.get(leader).put(String.format("Color%d", _j),Color.parseColor("#faaaaa"));
					par = gameHole.get(_i).PAR;_i++;
				
					if(IsMatch == 0)//如果是單格局 單人勝負 結算 找出敵人
					{
						int s=_j;
						for(Integer row : opposite)
						{
							Map<String,Integer> ny = checkGameLetPlayer1(leader,row,s,lets,hdcps);
						    UserCardScore leader2 = cardScore.get(leader);
						    Class class2 = leader2.getClass();
							Field f2 = class2.getDeclaredField(String.format("Hole%d", _j));
							f2.setAccessible(true);
							int leaderScore = f2.getInt(leader2);
							
							UserCardScore _row = cardScore.get(row);
							Class cl2 = _row.getClass();
							f2 = cl2.getDeclaredField(String.format("Hole%d", _j));
							f2.setAccessible(true);
							int rScore = f2.getInt(_row);
							
							//如果有讓球無論上下				
							rScore += ny.get("score2")== null ? 0 : ny.get("score2");
							leaderScore +=ny.get("score1")== null ? 0 : ny.get("score1");							
														
							int fwinner=0;
							int floser=0;
							int winner=0;
							int loser=0;
							// On a tie the pair is still written back, but unchanged, because the
							// point only moves when the scores differ.
							if(leaderScore < rScore)
							{
								winner=leader;
								loser=row;
							}else
							{
								winner=row;
								loser=leader;
							}
							fwinner = (Integer)gameScore.get(winner).get(String.format("Hole%d", _j));
							floser = (Integer)gameScore.get(loser).get(String.format("Hole%d", _j));
							
							if(leaderScore != rScore)
							{
								fwinner = fwinner+1;
								floser = floser-1;
							}
							gameScore.get(winner).put(String.format("Hole%d", _j), fwinner);
							gameScore.get(loser).put(String.format("Hole%d", _j), floser);							
						}
						
						//小鳥加分:主將
						ArrayList<Integer> scores = new ArrayList<Integer>();
						UserCardScore leader2 = cardScore.get(leader);
						Class class2 = leader2.getClass();
						Field f2 = class2.getDeclaredField(String.format("Hole%d", _j));
						f2.setAccessible(true);
						scores.add(f2.getInt(leader2));
						int gain = checkScoreGain(scores, par);
						// Only a gain result of 1 or 2 earns the Birdie points.
						int bonus = (gain == 1 || gain == 2) ? Birdie : 0;
						// The leader's bonus is paid by each opponent, so the hole still sums to
						// zero. For example, with three opponents and Birdie=2, the leader gets +6
						// and each opponent gets -2.
						gameScore.get(leader).put(String.format("Hole%d", _j),(Integer)gameScore.get(leader).get(String.format("Hole%d", _j)) + opposite.size() * bonus);
						for(Integer row : opposite)
						{
							gameScore.get(row).put(String.format("Hole%d", _j),(Integer)gameScore.get(row).get(String.format("Hole%d", _j)) - bonus);
						}
						//小鳥加分:對手
						for(Integer row : opposite)
						{
							UserCardScore _row = cardScore.get(row);
							Class cl2 = _row.getClass();
							Field f3 = cl2.getDeclaredField(String.format("Hole%d", _j));
							f3.setAccessible(true);
							scores.clear();
							scores.add(f3.getInt(_row));
							gain = checkScoreGain(scores, par);
							int rowBonus = (gain == 1 || gain == 2) ? Birdie : 0;
							gameScore.get(row).put(String.format("Hole%d", _j),(Integer)gameScore.get(row).get(String.format("Hole%d", _j)) + rowBonus);
							gameScore.get(leader).put(String.format("Hole%d", _j),(Integer)gameScore.get(leader).get(String.format("Hole%d", _j)) - rowBonus);
						}
					}else//分組逐桿
					{
						// 999 starts the search for the lowest handicapped opponent score. Because
						// the test is strict, a tie keeps the first opponent found.
						tmp=999;	
						g=-1;
						for(Integer item : opposite)
						{Map<String,Integer> ny = checkGameLetPlayer1(leader,item,_j,lets,hdcps);
							UserCardScore myr = cardScore.get(item);
							
						    Class class2 = myr.getClass();
							Field f2 = class2.getDeclaredField("Hole" + _j);
							f2.setAccessible(true);
							int myr2 = f2.getInt(myr);
							myr2 += ny.get("score2")== null ? 0 : ny.get("score2");
							if(myr2 < tmp)
							{
								tmp = myr2;
								g = item;
							}
						}
						
						// The leader's let comes only from the pairing with the best opponent g.
						Map<String,Integer> ny = checkGameLetPlayer1(leader,g,_j,lets,hdcps);
						UserCardScore leader2 = cardScore.get(leader);
						Class class2 = leader2.getClass();
						Field f2 = class2.getDeclaredField(String.format("Hole%d", _j));
						f2.setAccessible(true);
						int leaderScore = f2.getInt(leader2);
						leaderScore += ny.get("score1")== null ? 0 : ny.get("score1");
						
						if(leaderScore < tmp)
						{
							gameScore.get(leader).put(String.format("Hole%d", _j),(Integer)gameScore.get(leader).get(String.format("Hole%d", _j)) + opposite.size());
							//在對手扣
							for(i=0;i<opposite.size();i++)
							{
								gameScore.get(opposite.get(i)).put(String.format("Hole%d", _j),(Integer)gameScore.get(opposite.get(i)).get(String.format("Hole%d", _j)) -1);
							}
						}
						else if(leaderScore > tmp)
						{
							ArrayList<Integer> oppositeScores = new ArrayList<Integer>();
							for(i=0;i<opposite.size();i++)
							{
								UserCardScore _row = cardScore.get(opposite.get(i));
								Field f3 = _row.getClass().getDeclaredField(String.format("Hole%d", _j));
								f3.setAccessible(true);
								oppositeScores.add(f3.getInt(_row));
							}
							gameScore.get(leader).put(String.format("Hole%d", _j),(Integer)gameScore.get(leader).get(String.format("Hole%d", _j)) - opposite.size());
							//在對手加
							for(i=0;i<opposite.size();i++)
							{
								gameScore.get(opposite.get(i)).put(String.format("Hole%d", _j),(Integer)gameScore.get(opposite.get(i)).get(String.format("Hole%d", _j)) +1);
							}
						}else
						{
							//平手
						}
						
						//小鳥加分:主將
						ArrayList<Integer> scores = new ArrayList<Integer>();
						// The birdie check uses the raw strokes without the let.
						scores.add(f2.getInt(leader2));
						int gain = checkScoreGain(scores, par);
						int bonus = (gain == 1 || gain == 2) ? Birdie : 0;
						gameScore.get(leader).put(String.format("Hole%d", _j),(Integer)gameScore.get(leader).get(String.format("Hole%d", _j)) + opposite.size() * bonus);
						for(Integer item : opposite)
						{
							gameScore.get(item).put(String.format("Hole%d", _j),(Integer)gameScore.get(item).get(String.format("Hole%d", _j)) - bonus);
						}
						//小鳥加分:對手,整組同加
						for(Integer item : opposite)
						{
							UserCardScore myr = cardScore.get(item);
							Field f3 = myr.getClass().getDeclaredField(String.format("Hole%d", _j));
							f3.setAccessible(true);
							scores.clear();
							scores.add(f3.getInt(myr));
							gain = checkScoreGain(scores, par);
							int itemBonus = (gain == 1 || gain == 2) ? Birdie : 0;
							// An opponent's birdie credits every opponent, and the leader pays for
							// all of them. For example, with two opponents, one birdie and
							// Birdie=1, each opponent gets +1 and the leader gets -2.
							for(Integer other : opposite)
							{
								gameScore.get(other).put(String.format("Hole%d", _j),(Integer)gameScore.get(other).get(String.format("Hole%d", _j)) + itemBonus);
							}
							gameScore.get(leader).put(String.format("Hole%d", _j),(Integer)gameScore.get(leader).get(String.format("Hole%d", _j)) - itemBonus * opposite.size());
						}
					}//分組逐桿結束
				} catch (NoSuchFieldException | SecurityException
						| IllegalArgumentException | IllegalAccessException e) {
					// A missing or unreadable Hole field skips the rest of this hole, and changes
					// already made to it are kept before the next hole runs.
					e.printStackTrace();
				}
			}//for _j;	
		}//for h;
		sortWithHole();
	}//processGame4Score2
	
	}
