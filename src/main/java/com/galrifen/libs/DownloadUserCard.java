/*
 * Pairs a user card with the golf course that DBHelper looks up by the card's GolfCourseId when
 * the object is built.
 */
package com.galrifen.libs;

import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.galrifen.icaddie.item.UserCard;

public class DownloadUserCard {
    public UserCard card;
    public GolfCourse golfcourse;
    public DownloadUserCard(UserCard ucard) {
        card = ucard;
        golfcourse = DBHelper.getSingleGolfCourse(card.GolfCourseId);
    }
}
