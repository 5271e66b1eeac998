package delivery

// One thing delivered to a CallbackReceiver.
class Delivery
