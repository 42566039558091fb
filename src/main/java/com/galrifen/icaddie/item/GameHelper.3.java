package com.galrifen.icaddie.item;

import android.graphics.Color;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class GameHelper {
	public Boolean IsLocalCard;
	public int Birdie;
	public Boolean IsCarry;
	public ArrayList<Map<String, Object>> gameScore;
	public ArrayList<Map<String, Integer>> lets;
	public ArrayList<Map<String, String>> players;
	public ArrayList<Hole> gameHole;
	public ArrayList<UserCardScore> cardScore;

	public void processGame3Score() {
	ArrayList<Map<String,Integer>> lets = getLoopArray();
	if (IsLocalCard) refreshLocalCard();
	int HoleIndex = 0 ;
	int letfactor = 1;
	List<Integer> losers = new ArrayList<Integer>();
	// Players 0 and 3 form the losing pair on the first hole played.
	losers.add(0);
	losers.add(3);
	for (int i = 0; i < lets.size(); i++) {
		Map<String,Integer> data = lets.get(i);
		loop:
		for (int j = data.get("start"); j <= data.get("end"); j++) {
			// At the first hole with no score, only the colours for the current pair are set, and
			// the method returns without calling sortWithHole.
			if (checkIsZero(j)) {
				for (int k = 0; k < players.size(); k++) {
					if (losers.contains(k))
						gameScore.get(k).put(String.format("Color%d",j), Color.parseColor("#faaaaa"));
					else
						gameScore.get(k).put(String.format("Color%d",j), Color.parseColor("#97d1f2"));
				}
				return;
			}
			List<Integer> otherPlayers =IntStream.range(0,players.size()).boxed().collect(Collectors.toList());
			otherPlayers.removeAll(losers);
			ArrayList<Integer> loserScores = new ArrayList<Integer>();
			ArrayList<Integer> otherScores = new ArrayList<Integer>();
			for (int k=0; k< players.size();k++) {
				try {
					UserCardScore cardscore = cardScore.get(k);
					Class<? extends UserCardScore> c = cardscore.getClass();
					Field f = c.getDeclaredField(String.format("Hole%d", j));
					f.setAccessible(true);
					int hole = f.getInt(cardscore);
					if (losers.contains(k)) loserScores.add(hole);
					else otherScores.add(hole);
				} catch ( NoSuchFieldException | SecurityException | IllegalArgumentException |
						IllegalAccessException e) {
					e.printStackTrace();
					// A player whose Hole%d field can't be read makes the whole hole skipped, and
					// HoleIndex is not advanced.
					continue loop;
				}
			}
			try {
				// HoleIndex counts holes in processing order across all ranges, not by j.
				int par = gameHole.get(HoleIndex).PAR;
				HoleIndex++;
				int LoserReplaceCount = this.checkUnderPar(loserScores,par);
				int OtherReplaceCount = this.checkUnderPar(otherScores,par);
				Collections.sort(loserScores);
				Collections.sort(otherScores);
				// Sorted ascending, then reversed if any score has two digits or the other side's
				// checkUnderPar count is 1.
				if (loserScores.stream().filter(x -> x>9).collect(Collectors.toList()).size() >0 ||OtherReplaceCount ==1)
					Collections.reverse(loserScores);
				if (otherScores.stream().filter(x -> x> 9).collect(Collectors.toList()).size() >0 || LoserReplaceCount ==1)
					Collections.reverse(otherScores);
				// each side's hole scores are joined digit by digit into one number
				int score1 = Integer.valueOf(String.join("",loserScores.stream().map(x-> x.toString()).collect(Collectors.toList())));
				int score2 = Integer.valueOf(String.join("",otherScores.stream().map(x-> x.toString()).collect(Collectors.toList())));
				// The lower joined number wins. With loser 4,5 (45) and other 3,6 (36) at
				// letfactor 1, loserScore is -9 and otherScore is 9.
				int loserScore = (score1-score2)*letfactor*-1;
				int otherScore = (score2-score1)*letfactor*-1;
				// a tie doubles the stake of the next hole when carrying is on
				if (score1 == score2)
				    letfactor = IsCarry?letfactor*2:1;
				else letfactor = 1;
				for (int k=0; k< players.size();k++) {
					if (losers.contains(k))
					{
						gameScore.get(k).put(String.format("Hole%d", j), loserScore);
						gameScore.get(k).put(String.format("Color%d", j), Color.parseColor("#faaaaa"));
					}
					else {
						gameScore.get(k).put(String.format("Hole%d", j), otherScore);
						gameScore.get(k).put(String.format("Color%d", j), Color.parseColor("#97d1f2"));
					}
				}
				List<Integer> playerIndexes = IntStream.range(0,players.size()).boxed().collect(Collectors.toList());
				int ruserindex = findLowestPlayerScoreIndex(j,cardScore,playerIndexes,lets);
				int wuserindex = findHeighestPlayerScoreIndex(j,cardScore,playerIndexes,lets);
				// The pair for the next hole is replaced by the two indexes found for this hole.
				losers.clear();
				losers.add(ruserindex);
				losers.add(wuserindex);
			} catch (SecurityException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}
	sortWithHole();
}

	public void processGame4Score1() {
	// The local lets holds the hole ranges; the field this.lets is passed separately for per-pair
	// lets.
	List<Map<String,Integer>> lets = getLoopArray();
	if (IsLocalCard) refreshLocalCard();
	ArrayList<Integer> holeHdcp = new ArrayList<Integer>();
	for (Hole holeHDCP : gameHole) {
		holeHdcp.add(holeHDCP.HDCP);
	}
	int HoleIndex = 0 ;
		for (int i = 0; i < lets.size(); i++) {
		Map<String, Integer> data = lets.get(i);
		for (int j = data.get("start"); j <= data.get("end"); j++) {
			if (checkIsZero(j)) {
					return;
			}
			try {
				int par = gameHole.get(HoleIndex).PAR;
				HoleIndex++;
				// every pair of players plays the hole against each other
				for (int p1 = 0; p1 < players.size()-1; p1++) {
					for (int p2= p1+1; p2 < players.size(); p2++) {
						Map<String,Integer> gameLet = checkGameLetPlayer1(p1,p2,j,this.lets,holeHdcp);
						UserCardScore cardscore1 = cardScore.get(p1);
						Class<? extends UserCardScore> c1 = cardscore1.getClass();
						Field f1 = c1.getDeclaredField(String.format("Hole%d", j));
						f1.setAccessible(true);
						int hole1 = f1.getInt(cardscore1);
						UserCardScore cardscore2 = cardScore.get(p2);
						Class<? extends UserCardScore> c2 = cardscore2.getClass();
						Field f2 = c2.getDeclaredField(String.format("Hole%d", j));
						f2.setAccessible(true);
						int hole2 = f2.getInt(cardscore2);
						// A missing let adds no strokes.
						int g1 = hole1+(gameLet.get("score1")==null?0:gameLet.get("score1"));
						int g2 = hole2 +(gameLet.get("score2")==null?0: gameLet.get("score2"));
						// On a tie, lI is p1 and wI is p2, so no point moves but the birdie checks
						// still run.
						int lI = g1<g2?p2:p1;
						int wI = g1<g2?p1:p2;
						// ruser holds the card of wI, the winner, and wuser holds the card of lI.
						UserCardScore ruser = cardScore.get(wI);
						UserCardScore wuser = cardScore.get(lI);
						// Every player's Hole%d entry must already hold an Integer, or unboxing
						// fails.
						int l1 = (Integer) gameScore.get(lI).get(String.format("Hole%d", j));
						int w1 = (Integer) gameScore.get(wI).get(String.format("Hole%d", j));
						// the lower score wins a point from the other player
						if ( g1!=g2) {
							l1 = l1 - 1;
							w1 = w1 + 1;
						}
						// a birdie or better moves Birdie points to the player who made it
						Class<? extends UserCardScore> c = ruser.getClass();
						Field f = c.getDeclaredField(String.format("Hole%d", j));
						f.setAccessible(true);
						// The birdie check uses the raw hole score, without the let.
						hole1 = f.getInt(ruser);
						ArrayList<Integer> birdies = new ArrayList<Integer>();
						birdies.add(hole1);
						int score = checkScoreGain(birdies, par);
						if (score == 1 || score == 2) {
							w1 = w1 + Birdie;
							l1 = l1 - Birdie;
						}
						// If both players make a birdie, the Birdie points cancel out.
						c =wuser.getClass();
						f = c.getDeclaredField(String.format("Hole%d", j));
						f.setAccessible(true);
						hole1 = f.getInt(wuser);
						birdies.clear();
						birdies.add(hole1);
						score = checkScoreGain(birdies, par);
						if (score == 1 || score == 2) {
							w1 = w1 - Birdie;
							l1 = l1 + Birdie;
						}
						gameScore.get(lI).put(String.format("Hole%d", j), l1);
						gameScore.get(wI).put(String.format("Hole%d", j), w1);
					}
				}
			} catch (NoSuchFieldException | SecurityException | IllegalArgumentException |
					IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
	sortWithHole();
}

}
