/*
 * Effect for type id 11. It reads two ints and two unsigned bytes and passes them to
 * ClanData.applyShift, and each of its three apply methods makes that same call. Also holds static
 * helpers that clear a Link's target and mirror a Model.
 */
package unnamed;

import net.runelite.api.ModelData;

public class ShiftEffect extends Effect
{
	int offsetX;
	int offsetY;
	int sizeX;
	int sizeY;
	final ActionList owner;
	
	public static final byte NO_VALUE = -1;
	static final int MAX_LEVEL = 47;
	static String label;
	
	@Override
	void readFields(Buffer4 buf)
	{
		// The read order must match the stream: int, int, byte, byte. Each value is stored times a
		// constant and multiplied by a paired constant in applyShift's arguments.
		offsetX = Buffer4.readInt(buf, 1687107415) * -77031061;
		offsetY = Buffer4.readInt(buf, 1687107415) * -688431211;
		// Unsigned bytes, so the sizes range from 0 to 255 before scaling.
		sizeX = Buffer4.readUnsignedByte(buf, (byte) -80) * 1419645769;
		sizeY = Buffer4.readUnsignedByte(buf, (byte) -109) * -1004553133;
	}
	
	public static void clearTarget(Link node)
	{
		if(node == null) node.remove();
		node.target = null;
	}
	
	// mirrors the model: negates one vertex axis and swaps two face index arrays to keep the winding
	public static void flipModel(Model model)
	{
		if(model == null) ((ModelData) model).cloneTransparencies();
		for (int i = 0; i < model.vertexCount; i++) {
            model.verticesX[i] = -(int) model.verticesX[i];
        }

        // Negating X alone would flip each triangle's facing. Swapping the A and C indices
        // reverses the order to compensate.
        for (int i = 0; i < model.faceCount; i++) {
            int tmp = model.faceIndicesA[i];
            model.faceIndicesA[i] = model.faceIndicesC[i];
            model.faceIndicesC[i] = tmp;
        }

        model.invalidate();
	}
	
	@Override
	void applyAlt(ClanData engine)
	{
		ClanData.applyShift(engine, offsetX * -337065149, offsetY * -199953475, sizeX * -1771614471, sizeY * 1292494811, 2134959985);
	}
	
	@Override
	void applyTo(ClanData engine)
	{
		ClanData.applyShift(engine, offsetX * -337065149, offsetY * -199953475, sizeX * -1771614471, sizeY * 1292494811, 2134959985);
	}
	
	@Override
	void readFieldsChecked(Buffer4 buf, int flags)
	{
		try
		{
			// Same layout as readFields; errors are wrapped with this method's tag.
			offsetX = Buffer4.readInt(buf, 1687107415) * -77031061;
			offsetY = Buffer4.readInt(buf, 1687107415) * -688431211;
			sizeX = Buffer4.readUnsignedByte(buf, (byte) 7) * 1419645769;
			sizeY = Buffer4.readUnsignedByte(buf, (byte) -15) * -1004553133;
		}
		catch (RuntimeException ex)
		{
			throw ExceptionWrapper.wrap(ex, "fr.ap(" + ')');
		}
	}

	@Override
	void execute(ClanData engine, int flags)
	{
		try
		{
			ClanData.applyShift(engine, offsetX * -337065149, offsetY * -199953475, sizeX * -1771614471, sizeY * 1292494811, 2134959985);
		}
		catch (RuntimeException ex)
		{
			throw ExceptionWrapper.wrap(ex, "fr.aj(" + ')');
		}
	}

	ShiftEffect(ActionList owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	void readFieldsAlt(Buffer4 buf)
	{
		offsetX = Buffer4.readInt(buf, 1687107415) * -77031061;
		offsetY = Buffer4.readInt(buf, 1687107415) * -688431211;
		sizeX = Buffer4.readUnsignedByte(buf, (byte) -57) * 1419645769;
		sizeY = Buffer4.readUnsignedByte(buf, (byte) 63) * -1004553133;
	}
}
