/*
 * Loads a fixed set of PNG images from the img folder beside this class, scales each to a small
 * fixed pixel size, and publishes them as shared static ImageIcon fields for the rest of the view.
 * The static initializer builds one instance when the class is initialized, and that constructor
 * fills the static fields. Each later construction reads every file again and reassigns the
 * fields. All reads run in one set order inside a single try block, so a failed read stops loading
 * at that image and every image after it leaves its field null. Code that reads these fields must
 * therefore allow for null.
 */
package shooter.view;

import java.awt.Image;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Acts as both holder and loader: an instance keeps no state of its own, and the only effect of
 * constructing one is the assignment of the static icon fields.
 */
public class Icons {

    /**
     * Each field stays null until the constructor assigns it, and stays null if its image was not
     * read. The fields are public and non-final, so any code can replace an icon after loading.
     */
    public static ImageIcon speakerIcon = null;
    public static ImageIcon stageIcon = null;
    public static ImageIcon audienceIcon = null;
    public static ImageIcon floorIcon = null;
    public static ImageIcon regionIcon = null;

    /**
     * The fields are grouped in a different order from the reads below. The link between a field
     * and its file is set only by the null-checked assignments at the end of the constructor.
     */
    public static ImageIcon topViewIcon = null;
    public static ImageIcon sideViewIcon = null;
    public static ImageIcon upRightViewIcon = null;
    public static ImageIcon raysIcon = null;
    public static ImageIcon birdIcon = null;
    public static ImageIcon laserIcon = null;
    public static ImageIcon hRotateIcon = null;
    public static ImageIcon vRotateIcon = null;
    public static ImageIcon zRotateIcon = null;
    public static ImageIcon playIcon = null;
    public static ImageIcon stopIcon = null;
    public static ImageIcon plusIcon = null;
    public static ImageIcon minusIcon = null;    
    public static ImageIcon editIcon = null;
    public static ImageIcon copyIcon = null;
    public static ImageIcon openIcon = null;
    public static ImageIcon saveIcon = null;
    public static ImageIcon saveIcon2 = null;
    
    public static ImageIcon moveByIcon = null;
    public static ImageIcon copyByIcon = null;
    public static ImageIcon rotateByIcon = null;
    public static ImageIcon frontIcon = null;    
    public static ImageIcon objIcon = null;
    public static ImageIcon extrudeByIcon = null;
    
    public static ImageIcon showCoordIcon = null;
    public static ImageIcon showGraphIconRight = null;
    public static ImageIcon showGraphIconLeft = null;    
    public static ImageIcon switchIcon = null;
    public static ImageIcon verticalLineIcon = null;
    
    public static ImageIcon pinIcon = null;
    public static ImageIcon dottedDownIcon = null;
    public static ImageIcon dottedUpIcon = null;
    public static ImageIcon parallelProjectionIcon = null;
    public static ImageIcon rulerIcon = null;
    public static ImageIcon deleteIcon = null;
    public static ImageIcon unlinkedIcon = null;
    public static ImageIcon linkedIcon = null;
    public static ImageIcon unlinkedIcon2 = null;
    public static ImageIcon linkedIcon2 = null;
    
    public static ImageIcon unSelectedIcon = null;
    public static ImageIcon arrayFeatureIcon = null;
    public static ImageIcon drawIcon = null;
    public static ImageIcon drawCancelIcon = null;
    public static ImageIcon resetIcon = null;
    public static ImageIcon mirrorIcon = null;
    public static ImageIcon centerIcon = null;
        
    static {
        // Runs once when the class is initialized, so the first access to any icon field triggers
        // the whole load on that thread. The new instance is thrown away because only its effect
        // on the static fields matters.
        new Icons();
    }

    /**
     * Works in two phases. First it reads and scales every file into a local Image, then it wraps
     * each non-null Image in an ImageIcon and stores it. Because the wrapping sits outside the try
     * block, images read before a failure are still published as icons.
     */
    public Icons() {

        // Every local starts as null so that it is definitely assigned after the try block. A null
        // after the block marks an image that was never reached or never read.
        Image stageImg = null;
        Image regionImg = null;
        Image speakerImg = null;
        Image topViewImg = null;
        Image sideViewImg = null;
        Image upRightViewImg = null;
        Image raysImg = null;
        Image birdImg = null;
        Image laserImg = null;
        Image hRotateImg = null;
        Image vRotateImg = null;
        Image zRotateImg = null;
        Image playImg = null;
        Image stopImg = null;
        Image plusImg = null;
        Image minusImg = null;
        Image editImg = null;
        Image copyImg = null;
        Image audienceImg = null;
        Image floorImg = null;
        Image openImg = null;
        Image saveImg = null;
        Image saveImg2 = null;
        Image moveByImg = null;
        Image copyByImg = null;
        Image rotateByImg = null;
        Image frontImg = null;        
        Image objImg = null;
        Image extrudeByImg = null;
        
        Image showCoordImg = null;
        Image showGraphImgLeft = null;
        Image showGraphImgRight = null;        
        Image switchImg = null;
        Image verticalLineImg = null;
                
        Image pinImg = null;
        Image dottedDownImg = null;
        Image dottedUpImg = null;
        Image parallelProjectionImg = null;
        Image rulerImg = null;
        Image deleteImg = null;
        Image unlinkedImg = null;
        Image linkedImg = null;
        Image unlinkedImg2 = null;
        Image linkedImg2 = null;        
        Image unSelectedImg = null;
        Image arrayFeatureImg = null;
        Image draw3DImg = null;
        Image drawCancelImg = null;
        Image resetImg = null;
        Image mirrorImg = null;
        Image centerImg = null;

        // getResource resolves each relative path against the package of the runtime class, here
        // shooter/view/img. A missing file gives a null URL, which ImageIO.read rejects by
        // throwing. A file that ImageIO cannot decode makes read return null, so the chained
        // getScaledInstance call throws. In both cases control leaves the block at that line, and
        // all later locals stay null.
        try {
            // getScaledInstance returns an image of exactly the given width and height, whatever
            // the source shape. For example, a 64 by 32 source read here becomes 13 by 13 and is
            // stretched. SCALE_SMOOTH favours smoothness over speed.
            stageImg = ImageIO.read(getClass().getResource("img/stage.png")).getScaledInstance(13, 13, Image.SCALE_SMOOTH);
            regionImg = ImageIO.read(getClass().getResource("img/region.png")).getScaledInstance(14, 14, Image.SCALE_SMOOTH);
            speakerImg = ImageIO.read(getClass().getResource("img/speaker.png")).getScaledInstance(20, 20, Image.SCALE_SMOOTH);
            audienceImg = ImageIO.read(getClass().getResource("img/audience.png")).getScaledInstance(20, 20, Image.SCALE_SMOOTH);
            floorImg = ImageIO.read(getClass().getResource("img/floor.png")).getScaledInstance(20, 20, Image.SCALE_SMOOTH);
            objImg = ImageIO.read(getClass().getResource("img/obj.png")).getScaledInstance(20, 20, Image.SCALE_SMOOTH);
            // Field names and file names do not always match: topViewImg reads downArrow.png,
            // sideViewImg reads rightArrow.png and upRightViewImg reads upRightArrow.png. To swap
            // an image, change the file name on its line.
            topViewImg = ImageIO.read(getClass().getResource("img/downArrow.png")).getScaledInstance(20, 20, Image.SCALE_SMOOTH);
            sideViewImg = ImageIO.read(getClass().getResource("img/rightArrow.png")).getScaledInstance(22, 22, Image.SCALE_SMOOTH);
            upRightViewImg = ImageIO.read(getClass().getResource("img/upRightArrow.png")).getScaledInstance(19, 19, Image.SCALE_SMOOTH);
            raysImg = ImageIO.read(getClass().getResource("img/rays.png")).getScaledInstance(18, 18, Image.SCALE_SMOOTH);
            birdImg = ImageIO.read(getClass().getResource("img/bird.png")).getScaledInstance(22, 22, Image.SCALE_SMOOTH);            
            laserImg = ImageIO.read(getClass().getResource("img/laser.png")).getScaledInstance(20, 20, Image.SCALE_SMOOTH);
            hRotateImg = ImageIO.read(getClass().getResource("img/hRotate.png")).getScaledInstance(18, 18, Image.SCALE_SMOOTH);
            vRotateImg = ImageIO.read(getClass().getResource("img/vRotate.png")).getScaledInstance(18, 18, Image.SCALE_SMOOTH);
            zRotateImg = ImageIO.read(getClass().getResource("img/zRotate.png")).getScaledInstance(18, 18, Image.SCALE_SMOOTH);
            // Play and stop are the largest targets, at 28 and 24 pixels square, while most others
            // fall between 16 and 22.
            playImg = ImageIO.read(getClass().getResource("img/playButton.png")).getScaledInstance(28, 28, Image.SCALE_SMOOTH);
            stopImg = ImageIO.read(getClass().getResource("img/stopButton.png")).getScaledInstance(24, 24, Image.SCALE_SMOOTH);
            plusImg = ImageIO.read(getClass().getResource("img/plus.png")).getScaledInstance(18, 18, Image.SCALE_SMOOTH);
            minusImg = ImageIO.read(getClass().getResource("img/minus.png")).getScaledInstance(20, 20, Image.SCALE_SMOOTH);
            editImg = ImageIO.read(getClass().getResource("img/edit.png")).getScaledInstance(20, 20, Image.SCALE_SMOOTH);
            copyImg = ImageIO.read(getClass().getResource("img/copy.png")).getScaledInstance(22, 22, Image.SCALE_SMOOTH);
            openImg = ImageIO.read(getClass().getResource("img/open.png")).getScaledInstance(22, 22, Image.SCALE_SMOOTH);
            saveImg = ImageIO.read(getClass().getResource("img/save.png")).getScaledInstance(25, 25, Image.SCALE_SMOOTH);
            // This is the only non-square target, 16 wide by 18 high, and it reads save9.png
            // rather than save.png, so saveIcon and saveIcon2 come from different files.
            saveImg2 = ImageIO.read(getClass().getResource("img/save9.png")).getScaledInstance(16, 18, Image.SCALE_SMOOTH);
            moveByImg = ImageIO.read(getClass().getResource("img/moveBy.png")).getScaledInstance(21, 21, Image.SCALE_SMOOTH);
            copyByImg = ImageIO.read(getClass().getResource("img/copyBy.png")).getScaledInstance(21, 21, Image.SCALE_SMOOTH);
            rotateByImg = ImageIO.read(getClass().getResource("img/rotateBy.png")).getScaledInstance(21, 21, Image.SCALE_SMOOTH);
            extrudeByImg = ImageIO.read(getClass().getResource("img/extrudeBy.png")).getScaledInstance(21, 21, Image.SCALE_SMOOTH);
            frontImg = ImageIO.read(getClass().getResource("img/front.png")).getScaledInstance(20, 20, Image.SCALE_SMOOTH);            
            showCoordImg = ImageIO.read(getClass().getResource("img/coord.png")).getScaledInstance(21, 21, Image.SCALE_SMOOTH);         
            showGraphImgLeft = ImageIO.read(getClass().getResource("img/showGraphLeft.png")).getScaledInstance(16, 16, Image.SCALE_SMOOTH);
            showGraphImgRight = ImageIO.read(getClass().getResource("img/showGraphRight.png")).getScaledInstance(16, 16, Image.SCALE_SMOOTH);            
            switchImg = ImageIO.read(getClass().getResource("img/switch.png")).getScaledInstance(19, 19, Image.SCALE_SMOOTH);
            
            // A failure on this line or any later one leaves the icons read above it intact. A
            // failure on an earlier line leaves this one null as well.
            verticalLineImg = ImageIO.read(getClass().getResource("img/verticalLine.png")).getScaledInstance(20, 20, Image.SCALE_SMOOTH);
            
            pinImg = ImageIO.read(getClass().getResource("img/pin.png")).getScaledInstance(16, 16, Image.SCALE_SMOOTH);
            dottedDownImg = ImageIO.read(getClass().getResource("img/dottedDownArrow.png")).getScaledInstance(19, 19, Image.SCALE_SMOOTH);
            dottedUpImg = ImageIO.read(getClass().getResource("img/dottedUpArrow.png")).getScaledInstance(19, 19, Image.SCALE_SMOOTH);
            parallelProjectionImg = ImageIO.read(getClass().getResource("img/parallel.png")).getScaledInstance(19, 19, Image.SCALE_SMOOTH);
            rulerImg = ImageIO.read(getClass().getResource("img/silver-ruler.png")).getScaledInstance(16, 16, Image.SCALE_SMOOTH);
            deleteImg = ImageIO.read(getClass().getResource("img/delete.png")).getScaledInstance(20, 20, Image.SCALE_SMOOTH);
            // The two link pairs read four different files at two sizes: 20 pixels for unlinkedImg
            // and linkedImg, and 15 pixels for their 2 variants.
            unlinkedImg = ImageIO.read(getClass().getResource("img/link-break-icon.png")).getScaledInstance(20, 20, Image.SCALE_SMOOTH);
            linkedImg = ImageIO.read(getClass().getResource("img/link-icon4.png")).getScaledInstance(20, 20, Image.SCALE_SMOOTH);
            unlinkedImg2 = ImageIO.read(getClass().getResource("img/link-break-icon-2.png")).getScaledInstance(15, 15, Image.SCALE_SMOOTH);
            linkedImg2 = ImageIO.read(getClass().getResource("img/link-icon4-2.png")).getScaledInstance(15, 15, Image.SCALE_SMOOTH);            
            unSelectedImg = ImageIO.read(getClass().getResource("img/unSelected.png")).getScaledInstance(20, 20, Image.SCALE_SMOOTH);
            arrayFeatureImg = ImageIO.read(getClass().getResource("img/arrayFeature.png")).getScaledInstance(22, 22, Image.SCALE_SMOOTH);
            // draw3DImg reads play8.png and is later stored in drawIcon, a different file from the
            // playButton.png image behind playIcon.
            draw3DImg = ImageIO.read(getClass().getResource("img/play8.png")).getScaledInstance(22, 22, Image.SCALE_SMOOTH);
            drawCancelImg = ImageIO.read(getClass().getResource("img/cancel35.png")).getScaledInstance(16, 16, Image.SCALE_SMOOTH);
            resetImg = ImageIO.read(getClass().getResource("img/reset.png")).getScaledInstance(17, 17, Image.SCALE_SMOOTH);
            mirrorImg = ImageIO.read(getClass().getResource("img/mirror.png")).getScaledInstance(17, 17, Image.SCALE_SMOOTH);
            // As the last read in the sequence, this image loads only if every read above it
            // succeeded.
            centerImg = ImageIO.read(getClass().getResource("img/center17.png")).getScaledInstance(22, 22, Image.SCALE_SMOOTH);            
                     
        } catch (Exception ex) {
        }

        // Each guard avoids building an ImageIcon around a null Image. When an image was not read,
        // its field keeps its previous value, which is null on the first load and the earlier icon
        // on any later construction.
        if (editImg != null) {
            editIcon = new ImageIcon(editImg);
        }

        if (copyImg != null) {
            copyIcon = new ImageIcon(copyImg);
        }

        if (plusImg != null) {
            plusIcon = new ImageIcon(plusImg);
        }

        if (minusImg != null) {
            minusIcon = new ImageIcon(minusImg);
        }

        if (stageImg != null) {
            stageIcon = new ImageIcon(stageImg);
        }

        if (audienceImg != null) {
            audienceIcon = new ImageIcon(audienceImg);
        }

        if (floorImg != null) {
            floorIcon = new ImageIcon(floorImg);
        }

        if(objImg!=null) {
            objIcon = new ImageIcon(objImg);
        }
        
        if (regionImg != null) {
            regionIcon = new ImageIcon(regionImg);
        }

        if (speakerImg != null) {
            speakerIcon = new ImageIcon(speakerImg);
        }

        if (topViewImg != null) {
            topViewIcon = new ImageIcon(topViewImg);
        }

        if (sideViewImg != null) {
            sideViewIcon = new ImageIcon(sideViewImg);
        }

        if (upRightViewImg != null) {
            upRightViewIcon = new ImageIcon(upRightViewImg);
        }

        if (raysImg != null) {
            raysIcon = new ImageIcon(raysImg);
        }

        if (birdImg != null) {
            birdIcon = new ImageIcon(birdImg);
        }
        
        if (laserImg != null) {
            laserIcon = new ImageIcon(laserImg);
        }

        if (hRotateImg != null) {
            hRotateIcon = new ImageIcon(hRotateImg);
        }

        if (vRotateImg != null) {
            vRotateIcon = new ImageIcon(vRotateImg);
        }

        if (zRotateImg != null) {
            zRotateIcon = new ImageIcon(zRotateImg);
        }

        if (playImg != null) {
            playIcon = new ImageIcon(playImg);
        }

        if (stopImg != null) {
            stopIcon = new ImageIcon(stopImg);
        }

        if (openImg != null) {
            openIcon = new ImageIcon(openImg);
        }

        if (saveImg != null) {
            saveIcon = new ImageIcon(saveImg);
        }
        
        if (saveImg2 != null) {
            saveIcon2 = new ImageIcon(saveImg2);
        }

        if (moveByImg != null) {
            moveByIcon = new ImageIcon(moveByImg);            
        }

        if (copyByImg != null) {
            copyByIcon = new ImageIcon(copyByImg);
        }

        if (rotateByImg != null) {
            rotateByIcon = new ImageIcon(rotateByImg);
        }
        
        if (extrudeByImg != null) {
            extrudeByIcon = new ImageIcon(extrudeByImg);
        }
        
        if (frontImg != null) {
            frontIcon = new ImageIcon(frontImg);
        }                

        if (showCoordImg != null) {
            showCoordIcon = new ImageIcon(showCoordImg);
        }

        // The left and right graph icons are stored independently. However, the left file is read
        // first, so a failure on it also leaves the right one null.
        if (showGraphImgLeft != null) {
            showGraphIconLeft = new ImageIcon(showGraphImgLeft);
        }
        
        if (showGraphImgRight != null) {
            showGraphIconRight = new ImageIcon(showGraphImgRight);
        }
        
        if (switchImg != null) {
            switchIcon = new ImageIcon(switchImg);
        }
        
        if (verticalLineImg != null) {
            verticalLineIcon = new ImageIcon(verticalLineImg);
        }
        
        // The assignments below need no particular order, since every read has already finished or
        // stopped by this point.
        if (pinImg != null) {
            pinIcon = new ImageIcon(pinImg);
        }
        
        if (dottedDownImg != null) {
            dottedDownIcon = new ImageIcon(dottedDownImg);
        }

        if (dottedUpImg != null) {
            dottedUpIcon = new ImageIcon(dottedUpImg);
        }

        if (parallelProjectionImg != null) {
            parallelProjectionIcon = new ImageIcon(parallelProjectionImg);
        }
        
        if (rulerImg != null) {
            rulerIcon = new ImageIcon(rulerImg);
        }
        
        if (deleteImg != null) {
            deleteIcon = new ImageIcon(deleteImg);
        }
        
        if (unlinkedImg != null) {
            unlinkedIcon = new ImageIcon(unlinkedImg);
        }
        
        if (linkedImg != null) {
            linkedIcon = new ImageIcon(linkedImg);
        }
        
        if (unlinkedImg2 != null) {
            unlinkedIcon2 = new ImageIcon(unlinkedImg2);
        }
        
        if (linkedImg2 != null) {
            linkedIcon2 = new ImageIcon(linkedImg2);
        }
        
        if (unSelectedImg!=null) {
            unSelectedIcon = new ImageIcon(unSelectedImg);
        }
        
        if (arrayFeatureImg!=null) {
            arrayFeatureIcon = new ImageIcon(arrayFeatureImg);
        }
        
        // The icon built from draw3DImg, read from play8.png, goes into drawIcon.
        if (draw3DImg!=null) {
            drawIcon= new ImageIcon(draw3DImg);
        }
        
        if (drawCancelImg!=null) {
            drawCancelIcon=new ImageIcon(drawCancelImg);
        }
                
        if (resetImg!=null) {
            resetIcon=new ImageIcon(resetImg);
        }
        
        if (mirrorImg != null) {
            mirrorIcon = new ImageIcon(mirrorImg);
        }

        // After this last assignment, every field whose image was read holds an icon at the size
        // given in the try block.
        if (centerImg != null) {
            centerIcon = new ImageIcon(centerImg);
        }
    }
}
