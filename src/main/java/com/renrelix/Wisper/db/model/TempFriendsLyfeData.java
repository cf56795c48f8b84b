/*
 * Holds a user name, creation date and image name for one entry. Entries with the same user name
 * count as equal, and they are ordered by creation date.
 */
package com.renrelix.Wisper.db.model;

import java.util.Comparator;
import java.util.Date;

public class TempFriendsLyfeData  implements Comparator<TempFriendsLyfeData>{



    public String  user_name;
    public Date lyfe_CreatedDate;
    public   String imagename;

    @Override
    public boolean equals(Object obj) {
        boolean retVal = false;

        if (obj instanceof TempFriendsLyfeData){
            TempFriendsLyfeData lyfeData = (TempFriendsLyfeData) obj;
            if (lyfeData.user_name.equals(this.user_name)){
                retVal = true;
            }
        }
        return retVal;
    }

    /**
     * Sorts by date in ascending order, so earlier entries come first. A null date throws an
     * exception.
     */
    @Override
    public int compare(TempFriendsLyfeData lhs, TempFriendsLyfeData rhs) {
        return lhs.lyfe_CreatedDate.compareTo(rhs.lyfe_CreatedDate);
    }


}
