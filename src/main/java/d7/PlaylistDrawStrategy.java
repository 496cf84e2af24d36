package d7;

import w4.PlaylistDto;

/**
 * How a playlist row is drawn: the colours of its name and description lines and the description
 * text shown under the name.
 */
public interface PlaylistDrawStrategy {

    int getNameColor();

    int getDescriptionColor();

    String getDescription(PlaylistDto playlist);
}
