/*
 * Enumerates ten result categories, each pairing a title string resource, an icon drawable and a
 * numeric id from 0 to 9. The ids and icons match the pairs SearchResultAdapter uses when it
 * chooses a row icon from an entity's category.
 */
package com.torsarix.search.entity;

import com.torsarix.search.R;

public enum ResCategory {
    Other(R.string.res_category_other,R.drawable.other,0),
    Movies(R.string.res_category_movies,R.drawable.moivie,1),
    Video(R.string.res_category_video,R.drawable.video,2),
    TV(R.string.res_category_tv,R.drawable.tv,3),
    Anime(R.string.res_category_anime,R.drawable.tag,4),
    Xxx(R.string.res_category_xxx,R.drawable.xxx,5),
    Music(R.string.res_category_music,R.drawable.music,6),
    Games(R.string.res_category_games,R.drawable.game,7),
    Apps(R.string.res_category_apps,R.drawable.app,8),
    Books(R.string.res_category_books,R.drawable.book,9);

    private int titleResId;
    private int iconResId;
    private int id;

    ResCategory(int titleResId, int iconResId,int id) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.id=id;
    }
}
