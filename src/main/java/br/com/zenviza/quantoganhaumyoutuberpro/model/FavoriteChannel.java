package br.com.zenviza.quantoganhaumyoutuberpro.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Salva os canais favoritos do aplicativo no banco de dados do dispositivo
 *
 */
@Table(name = "FavoriteChannels")
public class FavoriteChannel extends Model {
    @Column
    public String title;
    @Column
    public String channelId;
    @Column
    public String thumb;
    /**
     * Holds the text form of the channel's published DateTime, as written by
     * ChannelActivity.saveFavorite.
     */
    @Column
    public String date;
}
