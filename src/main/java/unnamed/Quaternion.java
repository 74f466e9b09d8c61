/*
 * Represents a quaternion as four floats, with every new instance starting as identity (0,0,0,1).
 * The axis-angle setters store the axis scaled by the sine of half the angle in x, y and z, and
 * the cosine of half the angle in w. The Euler setters build a Y-axis rotation in this, then
 * left-multiply by X and Z rotations held in a temporary from SortItem.acquireBuffer, which is
 * handed back through recycle. A static array guarded by synchronized(pool) keeps released
 * instances, and acquire resets them to identity before reuse. Equality compares the four floats
 * exactly.
 */
package unnamed;

public final class Quaternion
{
   
   /**
    * Capacity bound that release and recycle check before storing an instance in the pool.
    */
   static int poolLimit;
   static final int MAX_DEPTH = 5;
   float z;
   float w;
   float y;
   float x;
   
   /**
    * Count of instances currently held in pool; it is stored scaled and read through a multiplier.
    */
   static int poolCount;
   // Shared pool of reusable instances
   static Quaternion[] pool;
   
   static {
      // Static setup creates one instance, then allocates a 16-slot pool and starts the count at
      // 0.
      new Quaternion();
      pool = new Quaternion[0];
      poolLimit = -1525007696;
      pool = new Quaternion[16];
      poolCount = 0;
   }
   
   public void setEulerAngles(float heading, float bank, float attitude, int dummy) {
      try {
         // Starts this as a rotation about Y by heading.
         this.setAxisAngleChecked(0.0F, 1.0F, 0.0F, heading, 1795429539);
         Quaternion other = SortItem.acquireBuffer(-1372234268);
         other.setAxisAngleChecked(1.0F, 0.0F, 0.0F, bank, 1825699351);
         // Because multiply puts other on the left, the final value is
         // Z(attitude)·X(bank)·Y(heading).
         this.multiply(other, -1952176513);
         other.setAxisAngleChecked(0.0F, 0.0F, 1.0F, attitude, 1780227615);
         this.multiply(other, -1952176513);
         // Hands the temporary back once both products are done.
         other.recycle(-655322342);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rw.al(" + ')');
      }
   }
   
   void setComponents(float x, float y, float z, float w, int dummy) {
      try {
         this.x = x;
         this.y = y;
         this.z = z;
         this.w = w;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rw.an(" + ')');
      }
   }
   
   public String describe() {
      return this.x + "," + this.y + "," + this.z + "," + this.w;
   }
   
   /**
    * Stores the Hamilton product other × this, with other on the left; the cross terms are
    * other.y·this.z − other.z·this.y and so on. All four results are computed before any field is
    * written, so passing this as other squares it correctly. For example, identity times q gives
    * q.
    */
   public final void multiply(Quaternion other, int dummy) {
      try {
         float newX = this.z * other.y + (other.x * this.w + this.x * other.w) - other.z * this.y;
         float newY = other.w * this.y - other.x * this.z + other.y * this.w + this.x * other.z;
         float newZ = other.z * this.w + (this.y * other.x + this.z * other.w - this.x * other.y);
         float newW = this.w * other.w - other.x * this.x - other.y * this.y - this.z * other.z;
         this.setComponents(newX, newY, newZ, newW, -1695580763);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rw.aa(" + ')');
      }
   }
   
   public void setEulerAnglesDefault(float heading, float bank, float attitude) {
      this.setEulerAngles(heading, bank, attitude, -495368862);
   }
   
   void setValues(float x, float y, float z, float w) {
      this.x = x;
      this.y = y;
      this.z = z;
      this.w = w;
   }
   
   @Override
   public boolean equals(Object obj) {
      try {
         if(obj instanceof Quaternion) {
            Quaternion other = (Quaternion) obj;
            // Components are compared with float ==, so NaN is never equal and 0.0 equals -0.0.
            return this.x == other.x && other.y == this.y && this.z == other.z && other.w == this.w;
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rw.equals(" + ')');
      }
   }
   
   public static void multiplyInto(Quaternion target, Quaternion other) {
      if(target == null) {
         target.recycleNow();
         return;
      }
      // Same product as multiply, other × this, written into target.
      float x = target.z * other.y + (other.x * target.w + target.x * other.w) - other.z * target.y;
      float y = other.w * target.y - other.x * target.z + other.y * target.w + target.x * other.z;
      float z = other.z * target.w + (target.y * other.x + target.z * other.w - target.x * other.y);
      float w = target.w * other.w - other.x * target.x - other.y * target.y - target.z * other.z;
      target.setComponents(x, y, z, w, -1695580763);
   }
   
   @Override
   public int hashCode() {
      try {
         int prime = 31;
         // Folds the components with factor 31 in float. Identity gives 31, 961, 29791 and then
         // 923522, which the int cast truncates; very large sums saturate at the int limits.
         float result = 1.0F;
         result = 31.0F * result + this.x;
         result = result * 31.0F + this.y;
         result = result * 31.0F + this.z;
         result = result * 31.0F + this.w;
         return (int) result;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rw.hashCode(" + ')');
      }
   }
   
   @Override
   public String toString() {
      try {
         // Joins the four components with commas in x, y, z, w order, for example
         // "0.0,0.0,0.0,1.0" for identity.
         return this.x + "," + this.y + "," + this.z + "," + this.w;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rw.toString(" + ')');
      }
   }
   
   public boolean sameAs(Object obj) {
      if(obj instanceof Quaternion) {
         Quaternion other = (Quaternion) obj;
         return this.x == other.x && other.y == this.y && this.z == other.z && other.w == this.w;
      } else {
         return false;
      }
   }
   
   Quaternion() {
      // Every instance built here starts as the identity rotation.
      setIdentityStatic(this, 2085242843);
   }
   
   public static Quaternion obtain() {
      // Draws from the same buffer source that the Euler setters use for their temporaries.
      return SortItem.acquireBuffer(-2092466163);
   }
   
   public int computeHash() {
      int marker = -315118249;
      float result = 1.0F;
      result = 31.0F * result + this.x;
      result = result * 31.0F + this.y;
      result = result * 31.0F + this.z;
      result = result * 31.0F + this.w;
      return (int) result;
   }
   
   public final void multiplyBy(Quaternion other) {
      float newX = this.z * other.y + (other.x * this.w + this.x * other.w) - other.z * this.y;
      float newY = other.w * this.y - other.x * this.z + other.y * this.w + this.x * other.z;
      float newZ = other.z * this.w + (this.y * other.x + this.z * other.w - this.x * other.y);
      float newW = this.w * other.w - other.x * this.x - other.y * this.y - this.z * other.z;
      this.setComponents(newX, newY, newZ, newW, -1695580763);
   }
   
   public static Quaternion acquire() {
      synchronized(pool) {
         // With an empty pool, a new identity instance is returned. Otherwise the count drops by
         // one, and the instance in that slot is reset to identity and returned.
         if(0 == poolCount * 1880340437) {
            return new Quaternion();
         } else {
            setIdentityStatic(pool[(poolCount -= 879085949) * 1880340437], -956269428);
            return pool[1880340437 * poolCount];
         }
      }
   }
   
   public static Quaternion acquireLocal() {
      synchronized(pool) {
         if(0 == poolCount * 1990493) {
            return new Quaternion();
         } else {
            setIdentityStatic(pool[(poolCount -= 1248718646) * 1142674203], -2048476814);
            return pool[-1296319451 * poolCount];
         }
      }
   }
   
   public void release() {
      synchronized(pool) {
         // Stores this in the next free slot only while the count is below the limit; past the
         // limit the instance is simply not pooled.
         if(poolCount * 1880340437 < poolLimit * -1454620925) {
            pool[(poolCount += 879085949) * 1880340437 - 1] = this;
         }
      }
   }
   
   static int decrement(int value, int dummy) {
      try {
         // For example, 5 gives 4, and Integer.MIN_VALUE wraps to Integer.MAX_VALUE.
         return value - 1;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rw.an(" + ')');
      }
   }
   
   public static boolean areEqual(Quaternion target, Object obj) {
      if(target == null) {
         target.matchesFields(obj);
      }
      if(obj instanceof Quaternion) {
         Quaternion other = (Quaternion) obj;
         return target.x == other.x && other.y == target.y && target.z == other.z && other.w == target.w;
      } else {
         return false;
      }
   }
   
   public void recycleNow() {
      this.recycle(-655322342);
   }
   
   public void returnToPool() {
      synchronized(pool) {
         if(poolCount * 1769493903 < poolLimit * 1905996203) {
            pool[(poolCount += 268272057) * 1880340437 - 1] = this;
         }
      }
   }
   
   void setValuesFrom(float x, float y, float z, float w) {
      this.x = x;
      this.y = y;
      this.z = z;
      this.w = w;
   }
   
   void setValuesUnchecked(float x, float y, float z, float w) {
      this.x = x;
      this.y = y;
      this.z = z;
      this.w = w;
   }
   
   public void setEulerAnglesXyz(float x, float y, float z) {
      this.setAxisAngleChecked(0.0F, 1.0F, 0.0F, x, 1996137982);
      Quaternion other = SortItem.acquireBuffer(-999510058);
      other.setAxisAngleChecked(1.0F, 0.0F, 0.0F, y, 1832376020);
      this.multiply(other, -1952176513);
      other.setAxisAngleChecked(0.0F, 0.0F, 1.0F, z, 1820963606);
      this.multiply(other, -1952176513);
      other.recycle(-25442303);
   }
   
   public static void setIdentityStatic(Quaternion target, int ignored) {
      if(target == null) {
         target.recycleChecked(ignored);
      }
      try {
         // Sets the identity rotation (0,0,0,1), which leaves a vector unchanged when applied.
         target.z = 0.0F;
         target.y = 0.0F;
         target.x = 0.0F;
         target.w = 1.0F;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rw.ac(" + ')');
      }
   }
   
   final void setIdentityFinal() {
      this.z = 0.0F;
      this.y = 0.0F;
      this.x = 0.0F;
      this.w = 1.0F;
   }
   
   public static String formatQuat(Quaternion target) {
      if(target == null) {
         target.recycleNow();
      }
      // Uses the same comma-joined format as toString.
      return target.x + "," + target.y + "," + target.z + "," + target.w;
   }
   
   public void rotateXyz(float heading, float bank, float attitude) {
      this.setAxisAngleChecked(0.0F, 1.0F, 0.0F, heading, 1591343129);
      Quaternion other = SortItem.acquireBuffer(-119804920);
      other.setAxisAngleChecked(1.0F, 0.0F, 0.0F, bank, 2049158234);
      this.multiply(other, -1952176513);
      other.setAxisAngleChecked(0.0F, 0.0F, 1.0F, attitude, 2129724534);
      this.multiply(other, -1952176513);
      other.recycle(-693854135);
   }
   
   public void setAxisAngle(float x, float y, float z, float angle) {
      // The axis is not normalized, so only a unit axis gives a unit quaternion. For example, axis
      // (0,1,0) with angle π gives x=0, y=1, z=0 and w close to 0.
      float halfAngle = (float) Math.sin((double) (0.5F * angle));
      float w = (float) Math.cos((double) (angle * 0.5F));
      this.x = halfAngle * x;
      this.y = y * halfAngle;
      this.z = z * halfAngle;
      this.w = w;
   }
   
   final void resetIdentity() {
      this.z = 0.0F;
      this.y = 0.0F;
      this.x = 0.0F;
      this.w = 1.0F;
   }
   
   public void setAxisAngleSimple(float x, float y, float z, float angle) {
      this.setAxisAngleChecked(x, y, z, angle, 1795429539);
   }
   
   public void returnToPoolAgain() {
      synchronized(pool) {
         if(poolCount * 1880340437 < poolLimit * -1454620925) {
            pool[(poolCount += 879085949) * 1880340437 - 1] = this;
         }
      }
   }
   
   public final void multiplyInPlace(Quaternion other) {
      float newX = this.z * other.y + (other.x * this.w + this.x * other.w) - other.z * this.y;
      float newY = other.w * this.y - other.x * this.z + other.y * this.w + this.x * other.z;
      float newZ = other.z * this.w + (this.y * other.x + this.z * other.w - this.x * other.y);
      float newW = this.w * other.w - other.x * this.x - other.y * this.y - this.z * other.z;
      this.setComponents(newX, newY, newZ, newW, -1695580763);
   }
   
   public static void rotateStatic(Quaternion target, float heading, float bank, float attitude) {
      if(target == null) {
         target.setValuesFrom(heading, heading, heading, heading);
         return;
      }
      // Same Y, then X, then Z composition as setEulerAngles, applied to target.
      target.setAxisAngleChecked(0.0F, 1.0F, 0.0F, heading, 1540255638);
      Quaternion other = SortItem.acquireBuffer(-1775301614);
      other.setAxisAngleChecked(1.0F, 0.0F, 0.0F, bank, 1623530707);
      target.multiply(other, -1952176513);
      other.setAxisAngleChecked(0.0F, 0.0F, 1.0F, attitude, 1605118362);
      target.multiply(other, -1952176513);
      other.recycle(-1206850701);
   }
   
   public final void multiplyByQuat(Quaternion other) {
      float newX = this.z * other.y + (other.x * this.w + this.x * other.w) - other.z * this.y;
      float newY = other.w * this.y - other.x * this.z + other.y * this.w + this.x * other.z;
      float newZ = other.z * this.w + (this.y * other.x + this.z * other.w - this.x * other.y);
      float newW = this.w * other.w - other.x * this.x - other.y * this.y - this.z * other.z;
      this.setComponents(newX, newY, newZ, newW, -1695580763);
   }
   
   public void recycle(int token) {
      try {
         synchronized(pool) {
            if(poolCount * 1880340437 < poolLimit * -1454620925) {
               // This token throws only when there is room in the pool; the exception is wrapped
               // and the instance is not stored.
               if(token == 1328375784) {
                  throw new IllegalStateException();
               }
               pool[(poolCount += 879085949) * 1880340437 - 1] = this;
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rw.aj(" + ')');
      }
   }
   
   public void resetIdentityPublic() {
      setIdentityStatic(this, 2085242843);
   }
   
   public void setAxisAngleChecked(float x, float y, float z, float angle, int dummy) {
      try {
         // Same computation as setAxisAngle, with runtime failures wrapped.
         float halfAngle = (float) Math.sin((double) (0.5F * angle));
         float w = (float) Math.cos((double) (angle * 0.5F));
         this.x = halfAngle * x;
         this.y = y * halfAngle;
         this.z = z * halfAngle;
         this.w = w;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rw.ai(" + ')');
      }
   }
   
   final void recycleChecked(int token) {
      try {
         synchronized(pool) {
            if(poolCount * 1880340437 < poolLimit * -1454620925) {
               // Same pool insertion and token check as recycle.
               if(token == 1328375784) {
                  throw new IllegalStateException();
               }
               pool[(poolCount += 879085949) * 1880340437 - 1] = this;
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rw.aj(" + ')');
      }
   }
   
   public boolean matchesFields(Object obj) {
      if(obj instanceof Quaternion) {
         Quaternion other = (Quaternion) obj;
         // Exact float comparison of all four components, the same as equals but without wrapping.
         return this.x == other.x && other.y == this.y && this.z == other.z && other.w == this.w;
      } else {
         return false;
      }
   }
}
