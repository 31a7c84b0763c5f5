/*
 * Maps a one-axis drag offset onto a polyline read from XML and yields the matching point on it.
 * parseTrack must run first: it reads the offsets and the Position points, then picks the axis
 * from the endpoints. update then calls updateX or updateY. These clamp to the ends or extrapolate
 * past them, and interpolate inside a segment. The result is left in currentX and currentY for
 * getX and getY.
 */
package ooOo0o.o0OO0o.O0OOO0o0.animation;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.ui.animation.AnimationEngine;
import app.formula.tree.Coordinate;

public class PathTrack {

    public float currentX,currentY;
    public AnimationEngine converter;
    /**
     * Set by parseTrack; when true, update follows dy and ignores dx, otherwise the reverse.
     */
    public boolean vertical;

    public ArrayList<Position> positions;

    public PathTrack(AnimationEngine converter) {
        this.converter = converter;
        this.positions = new ArrayList<>();
    }

    public float getX() {
        return currentX;
    }

    /**
     * Offsets from the track element's own x and y attributes, added to every computed point; null
     * until parseTrack runs.
     */
    public Coordinate xTrack,yTrack;

    /**
     * dx counts from the first point's x, not from the last result, and the range comes from the
     * two endpoints only, swapped so minX is the smaller. Example, points (0,0),(10,20),(20,20)
     * and dx=4: dstX=4 falls in segment (0,0)-(10,20), ddy=4/10*20=8, so the result is (4,8) plus
     * offsets.
     */
    public final void updateX(float dx,boolean reversed){
        Position foundFrom=null,foundTo=null;
        float dstX=positions.get(0).x.getValue()+dx;

        Position firstPosition=positions.get(0);
        float minX=firstPosition.x.getValue();

        Position lastPosition=positions.get(positions.size()-1);
        float maxX=lastPosition.x.getValue();
        if(minX>maxX){
            float tmp=minX;
            minX=maxX;
            maxX=tmp;
            Position tmpPosition=firstPosition;
            firstPosition=lastPosition;
            lastPosition=tmpPosition;
        }

        // Without reversed, a target outside the range snaps to the nearer endpoint, e.g. dx=-20
        // on a track starting at x=0 gives the first point.
        if(!reversed&&dstX<=minX){
            currentX=firstPosition.x.getValue()+xTrack.getValue();
            currentY=firstPosition.y.getValue();
        }else if(!reversed&&dstX>=maxX){
            currentX=lastPosition.x.getValue()+xTrack.getValue();
            currentY=lastPosition.y.getValue();
        }
        else{
            // With reversed, a target past the list's first point extrapolates along the first
            // segment, and one past its last point along the last segment. Comparing firstPosition
            // to positions.get(0) tells whether the swap flipped which limit is which. Example,
            // points (0,0),(10,10),(20,0) and dx=30: y=10+20/10*(-10)=-10.
            if((firstPosition==positions.get(0)?dstX<=minX:dstX>=maxX)&&reversed){
                foundFrom=positions.get(0);
                foundTo=positions.get(1);
            }
            else if((firstPosition==positions.get(0)?dstX>=maxX:dstX<=minX)&&reversed){
                foundFrom=positions.get(positions.size()-2);
                foundTo=positions.get(positions.size()-1);
            }else {
                // walks the segments until one spans dstX; ends on the last segment otherwise
                for (int i = 0; i < positions.size() - 1; i++) {
                    foundFrom = positions.get(i);
                    foundTo = positions.get(i + 1);
                    // A product of zero or less means dstX lies between the segment's two x values
                    // or on one of them; the first such segment wins.
                    if ((dstX - foundFrom.x.getValue()) * (dstX - foundTo.x.getValue()) <=0) {
                        break;
                    }
                }
            }

            float ddy=(dstX-foundFrom.x.getValue())/(foundTo.x.getValue()-foundFrom.x.getValue())*(foundTo.y.getValue()-foundFrom.y.getValue());
            currentX=dstX+xTrack.getValue();
            currentY=foundFrom.y.getValue()+ddy;
        }
        // yTrack is added once here for every branch, as none of them adds it above.
        currentY+=yTrack.getValue();
    }

    /**
     * Mirror of updateX with the axes swapped, deriving x from dstY. Example, segment
     * (0,0)-(20,10) and dstY=5: ddx=5/10*20=10. Here each branch adds both offsets itself.
     */
    public final void updateY(float dy,boolean reverse){
        Position foundFrom=null,foundTo=null;

        float dstY=positions.get(0).y.getValue()+dy;

        Position firstPosition=positions.get(0);
        float minY=firstPosition.y.getValue();
        Position lastPosition=positions.get(positions.size()-1);
        float maxY=lastPosition.y.getValue();
        if(minY>maxY){
            float tmp=minY;
            minY=maxY;
            maxY=tmp;
            Position tmpPosition=firstPosition;
            firstPosition=lastPosition;
            lastPosition=tmpPosition;
        }

        if(!reverse&&dstY<=minY){
            currentX=firstPosition.x.getValue()+xTrack.getValue();
            currentY=firstPosition.y.getValue()+yTrack.getValue();
        }
        else if(!reverse&&dstY>=maxY){
            currentX=lastPosition.x.getValue()+xTrack.getValue();
            currentY=lastPosition.y.getValue()+yTrack.getValue();
        }
        else{
            if((firstPosition==positions.get(0)?dstY<=minY:dstY>=maxY)&&reverse){
                foundFrom=positions.get(0);
                foundTo=positions.get(1);
            }
            else if((firstPosition==positions.get(0)?dstY>=maxY:dstY<=minY)&&reverse){
                foundFrom=positions.get(positions.size()-2);
                foundTo=positions.get(positions.size()-1);
            }else {
                // walks the segments until one spans dstY; ends on the last segment otherwise
                for (int i = 0; i < positions.size() - 1; i++) {
                    foundFrom = positions.get(i);
                    foundTo = positions.get(i + 1);
                    if ((dstY - foundFrom.y.getValue()) * (dstY - foundTo.y.getValue()) <=0) {
                        break;
                    }
                }
            }
            float ddx=(dstY-foundFrom.y.getValue())/(foundTo.y.getValue()-foundFrom.y.getValue())*(foundTo.x.getValue()-foundFrom.x.getValue());
            currentX=foundFrom.x.getValue()+ddx+xTrack.getValue();
            currentY=dstY+yTrack.getValue();
        }
    }

    public void update(float dx,float dy,boolean reverse){
        if(!vertical)
            updateX(dx,reverse);
        else
            updateY(dy,reverse);
    }

    /**
     * Expects the parser on the track's start tag. Adds a Position for each Position start tag and
     * returns true at the end tag named finishTag. Returns false at end of document or on a parser
     * or IO exception. At least one Position must come first, since the axis check reads
     * positions.get(0).
     */
    public boolean parseTrack(XmlPullParser parser,String finishTag){
        try {
            xTrack=new Coordinate(converter,null, parser.getAttributeValue(null,"x"),0,null,true);
            yTrack=new Coordinate(converter,null, parser.getAttributeValue(null,"y"),0,null,true);
            int eventType=0;
            while ((eventType=parser.next())!=XmlPullParser.END_DOCUMENT){
                switch (eventType){
                    case XmlPullParser.START_TAG:
                        if(parser.getName().equals("Position")){
                            Position position=new Position(new Coordinate(converter,null, parser.getAttributeValue(null,"x"),0,null,true)
                                    ,new Coordinate(converter,null, parser.getAttributeValue(null,"y"),0,null,true));
                            positions.add(position);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if(parser.getName().equals(finishTag)){
                            // the track follows y when it spans more vertically than horizontally
                            Position firstPosition=positions.get(0);
                            Position lastPosition=positions.get(positions.size()-1);
                            // Example: endpoints (0,0) and (10,50) span 10 in x and 50 in y, so
                            // the track is vertical; equal spans stay horizontal.
                            if(Math.abs(firstPosition.x.getValue()-lastPosition.x.getValue())<Math.abs(firstPosition.y.getValue()-lastPosition.y.getValue()))
                                vertical=true;
                            return true;
                        }

                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public float getY() {
        return currentY;
    }

    public static class Position{
        public Coordinate x, y;

        public Position(Coordinate x, Coordinate y) {
            this.x = x;
            this.y = y;
        }

    }
}
